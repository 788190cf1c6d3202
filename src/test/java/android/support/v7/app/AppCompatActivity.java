// Test stand-in for the old support library's AppCompatActivity: lets uCrop 2.2.0's UCropActivity class load so the app can build its crop intent (the crop screen itself is not run).
package android.support.v7.app;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
