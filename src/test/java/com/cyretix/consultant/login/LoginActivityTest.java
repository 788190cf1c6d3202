package com.cyretix.consultant.login;

import com.cyretix.consultant.AppTest;
import com.cyretix.consultant.MainActivity;
import com.cyretix.consultant.common.Contacts;
import com.cyretix.consultant.common.application.MyApplication;
import com.cyretix.consultant.common.utils.SPUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTest {

    @Test
    public void passwordLoginRunsTheChainToMain() {
        MainActivity main = signIn();
        assertNotNull(main);
        assertTrue(SPUtils.INSTANCE.getBoolean(RuntimeEnvironment.getApplication(), Contacts.INSTANCE.getSP_IS_LOGIN(), false));
        assertEquals("e20001", MyApplication.Companion.getExpertId());
    }
}
