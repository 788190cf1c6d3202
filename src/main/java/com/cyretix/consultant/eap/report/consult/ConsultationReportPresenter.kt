/*
 * Presenter for the consultation report screen, with no requests of its own.
 */
package com.cyretix.consultant.eap.report.consult

import com.cyretix.consultant.common.base.BasePresenter

class ConsultationReportPresenter: BasePresenter<ConsultationReportAct>() {

}
