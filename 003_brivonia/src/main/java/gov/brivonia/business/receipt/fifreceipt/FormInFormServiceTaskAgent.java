/*
 * Runs one unit of FORMINFORM work per call: it claims the next process id and, if one is
 * returned, builds a receipt service over the form-in-form application support from
 * BusinessFactory and processes that id. Exceptions are logged and swallowed, so runTask returns
 * normally.
 */
package gov.brivonia.business.receipt.fifreceipt;

import gov.brivonia.business.exception.GrantsBusinessException;
import gov.brivonia.business.factory.BusinessFactory;
import gov.brivonia.business.interfaces.ProcessGrantApplicationService;
import gov.brivonia.business.interfaces.ReceiptServiceContract;
import gov.brivonia.framework.shared.concurrent.TaskAgent;
import gov.brivonia.framework.shared.util.ServiceUtil;

import org.apache.log4j.Logger;

public class FormInFormServiceTaskAgent extends TaskAgent {
  private static Logger logger = Logger.getLogger(FormInFormServiceTaskAgent.class.getName());

  public FormInFormServiceTaskAgent() {
  }

  protected void runTask() {

    ReceiptServiceContract service = null;
    String receiptId = null;
    BusinessFactory factory = null;
    Thread currThread = Thread.currentThread();
    try {
      receiptId = ServiceUtil.getNextProcessId("FORMINFORM");
      // A null id means nothing is queued, and the call ends without touching the factory.
      if (receiptId != null) {
        logger.error("After next ServiceUtil.getNextProcessId in ReceiptServiceTaskAgent receipt Id" + receiptId);
        factory = BusinessFactory.getInstance();
        ProcessGrantApplicationService pas = factory.getFormInFormApplicationServiceSupport();
        service = factory.getReceiptServiceContract(pas);
        // call the process method
        logger.error(" Before receipt service call ");
        service.process(receiptId);
        logger.error(" After receipt service call ");
      }
    }catch (GrantsBusinessException ex) {
      logger.error(ex.getMessage() + ex.toString());
    }
    catch (Exception ex) {
      logger.error(ex.getMessage() + ex.toString());
    }
  }
}
