/*
 * Builds and sends plain-text notification mails through one shared Spring JavaMail sender that is
 * pointed at an SMTP host on the local machine. The typed notification overloads check the
 * recipient with Spring Assert. Each then hands the sender a MimeMessagePreparator whose prepare
 * step renders a classpath Velocity template with the value object bound as "vo". On a send
 * failure these overloads log it and return. The string-based and MailServiceVO overloads, and the
 * password, user-id and E-Biz helpers built on them or on the sender, let MailException reach the
 * caller. The rejection mail first reads its recipient and application name from the tstatus
 * table, and records a status change only after a successful send. The sender and template engine
 * are static and shared, while each instance builds its own JDBC data source in its constructor.
 */
package gov.brivonia.business.services;

import gov.brivonia.business.accept.AcceptanceVO;
import gov.brivonia.business.reject.RejectionVO;
import gov.brivonia.business.vo.AgencyTrackingNumAssignedEmailVO;
import gov.brivonia.business.vo.IntakeEmailVO;
import gov.brivonia.business.vo.ReadyForDownloadEmailVO;
import gov.brivonia.business.vo.ReceivedByAgencyEmailVO;
import gov.brivonia.business.vo.WorkflowEmailVO;
import gov.brivonia.framework.shared.util.ServiceUtil;
import gov.brivonia.server.EmailToEBizVO;
import gov.brivonia.server.mail.template.VelocityUtil;
import gov.brivonia.server.security.GGUser;
import gov.brivonia.service.vo.MailServiceVO;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.sql.DataSource;

import org.apache.log4j.Logger;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.exception.VelocityException;
import org.springframework.context.support.ResourceBundleMessageSource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.mail.MailException;
import org.springframework.mail.javamail.JavaMailSender;
import org.springframework.mail.javamail.JavaMailSenderImpl;
import org.springframework.mail.javamail.MimeMessageHelper;
import org.springframework.mail.javamail.MimeMessagePreparator;
import org.springframework.ui.velocity.VelocityEngineFactory;
import org.springframework.ui.velocity.VelocityEngineUtils;
import org.springframework.util.Assert;

public class MailUtil {

  private static final Logger logger = Logger.getLogger(MailUtil.class);

  /**
   * Static and final, so every MailUtil instance sends through the one sender built in the static
   * block.
   */
  private static final JavaMailSender mailSender;
  /**
   * Every getEmailBody merge goes through this engine; it is null when engine creation failed in
   * the static block.
   */
  private static final VelocityEngine velocityEngine;
  private static final String MAIL_FROM = "support@brivonia.gov";
  /**
   * These are classpath resource names resolved by the ClasspathResourceLoader configured in the
   * static block, not file-system paths.
   */
  private static final String RECEIPT_TEMPLATE = "gov/brivonia/business/accept/receiptTemplate.vm";
  private static final String ACCEPT_TEMPLATE = "gov/brivonia/business/accept/acceptanceTemplate.vm";
  private static final String READY_FOR_DOWNLOAD_TEMPLATE = "gov/brivonia/business/accept/readyForDownload.vm";
  private static final String REJECT_TEMPLATE = "gov/brivonia/business/reject/rejectionTemplate.vm";
  private static final String TRACKING_NUM_ASSIGNED_TEMPLATE = "gov/brivonia/business/accept/trackingNumAssignedTemplate.vm";

  private static final String AGENCY_RETRIEVAL_RECEIPT_TEMPLATE = "gov/brivonia/business/accept/agencyRetrievalReceiptTemplate.vm";

  /**
   * Built in the constructor and bound to jt; DriverManagerDataSource opens a new connection for
   * each request instead of pooling.
   */
  private DataSource dataSource;
	/**
	 * Created unbound; it can only query once the constructor has set its data source, and only
	 * the rejection mail queries it.
	 */
	private JdbcTemplate jt = new JdbcTemplate();

  static {
    // Only the host is set here, so no port or credentials are configured for the sender.
    JavaMailSenderImpl mailSenderImpl = new JavaMailSenderImpl();
    mailSenderImpl.setHost("localhost");
    mailSender = mailSenderImpl;

    VelocityEngineFactory vFact = new VelocityEngineFactory();
    Properties prop = new Properties();
    // Switches Velocity to loading templates from the classpath, which is why the template
    // constants are package-style paths.
    prop.setProperty("resource.loader", "class");
    prop.setProperty("class.resource.loader.class", "org.apache.velocity.runtime.resource.loader.ClasspathResourceLoader");
    vFact.setVelocityProperties(prop);
    VelocityEngine ve = null;

    // A creation failure is logged instead of thrown, so the class still loads and the final field
    // below is assigned null.
    try {
      ve = vFact.createVelocityEngine();
    }
    catch (Exception e) {
        logger.error(e);
    }
    velocityEngine = ve;
  }

  public MailUtil() {
    // connection settings come from the "jdbc" resource bundle
    ResourceBundleMessageSource message = new ResourceBundleMessageSource();
    message.setBasename("jdbc");
    // Each construction reads the four keys from the bundle and builds a new data source; the
    // three-argument getMessage throws NoSuchMessageException for a missing key, which then fails
    // the constructor.
    dataSource = new DriverManagerDataSource(
    		message.getMessage("jdbc.driverClassName", null, null),
    		message.getMessage("jdbc.url", null, null),
    		message.getMessage("jdbc.username", null, null),
    		message.getMessage("jdbc.password", null, null));
    jt.setDataSource(dataSource);
 }

  public void sendMail(final IntakeEmailVO vo ) {

    // Both checks throw IllegalArgumentException before any mail work, so bad input reaches the
    // caller as an exception, unlike a send failure.
    Assert.notNull(vo, "IntakeEmailVo is null");
    Assert.hasText(vo.getApplicantEmailAddress(), "IntakeEmailVO has no applicant address");

    logger.warn("--- Sending mail (IntakeEmailVO) ");

    // prepare runs inside send, so template rendering happens there too; Spring wraps an exception
    // thrown from prepare in a MailException, which the catch below logs.
    MimeMessagePreparator preparator = new MimeMessagePreparator() {
      public void prepare(MimeMessage mimeMessage) throws Exception {
        MimeMessageHelper message = new MimeMessageHelper(mimeMessage);

        message.setFrom(MAIL_FROM);
        message.setTo( vo.getApplicantEmailAddress() );
        message.setSubject(vo.getReceiptId() +" Grants.gov Submission Receipt ");
        String text = getEmailBody(vo, RECEIPT_TEMPLATE);
        message.setText(text, false);

      }
    };

    try {
      mailSender.send(preparator);
    }
    catch (MailException e) {
      logger.error("--- email error ", e);
      // Returning only skips the success log; the caller is never told that the mail failed.
      return;
    }
    logger.warn("--- IntakeEmail sent ");
  }

  public void sendMail(final RejectionVO vo) {
    // queryForMap expects exactly one tstatus row for the tracking number; zero or several rows
    // throw a Spring DataAccessException before any assertion or mail.
    Map tstatus =  jt.queryForMap(
			"select contact, status_comment from tstatus where processid = ?",
			new Object[] { vo.getTrackingNumber() }
				);
    // status_comment becomes the application name and contact becomes the recipient, so both must
    // be non-blank; they are copied into the vo before the preparator reads it.
    Assert.hasText((String)tstatus.get("status_comment"), new StringBuffer("No application name defined in tstatus[").append(vo.getTrackingNumber()).append("]").toString());
    Assert.hasText((String)tstatus.get("contact"), new StringBuffer("No contact defined in tstatus[").append(vo.getTrackingNumber()).append("]").toString());
    vo.setApplicationName((String)tstatus.get("status_comment"));
    vo.setApplicantMail((String)tstatus.get("contact"));

    logger.info("--- Sending mail (RejectionVO) ");

    MimeMessagePreparator preparator = new MimeMessagePreparator() {
      public void prepare(MimeMessage mimeMessage) throws Exception {
        MimeMessageHelper message = new MimeMessageHelper(mimeMessage);

        message.setFrom(MAIL_FROM);
        message.setTo( vo.getApplicantMail() );
        message.setSubject("Grants.gov Error Notice for Tracking Number "+vo.getTrackingNumber());
        String text = getEmailBody(vo, REJECT_TEMPLATE);
        message.setText(text, false);

      }
    };

    try {
      mailSender.send(preparator);
    }
    catch (MailException e) {
      logger.error("--- Rejection mail sending error["+vo.getTrackingNumber()+"]", e);
      // Returning on a send failure also skips the status update, so the status only changes after
      // the rejection mail was handed to the server.
      return;
    }
    logger.info("--- Sending mail (RejectionVO) - done ");
    // A failed status update is only logged; the mail has already gone and is neither retried nor
    // undone.
    try {
      ServiceUtil.updateApplicationStatus("Rejected with Errors", vo.getTrackingNumber(), "", "");
    } catch (Exception e) {
      logger.error("--- Status update failed", e);
    }
  }

  public void sendMail(final AcceptanceVO acceptanceVo) {
    Assert.hasText(acceptanceVo.getApplicantMail(), "No Recipient address found");
    logger.info("--- Sending AcceptanceVO email["+acceptanceVo.getTrackingNumber()+"]");
    MimeMessagePreparator preparator = new MimeMessagePreparator() {
      public void prepare(MimeMessage mimeMessage) throws Exception {
        MimeMessageHelper message = new MimeMessageHelper(mimeMessage);

        message.setFrom(MAIL_FROM);
        message.setTo( acceptanceVo.getApplicantMail() );
        message.setSubject(acceptanceVo.getTrackingNumber()+" "+"Grants.gov Submission Validation Receipt for Application ");
        String text = getEmailBody(acceptanceVo, ACCEPT_TEMPLATE);
        message.setText(text, false);

      }
    };

    try {
      mailSender.send(preparator);
    }
    catch (MailException ex) {
      logger.error("Sending mail["+acceptanceVo.getTrackingNumber()+"]", ex);
      return;
    }
    logger.info("--- Sending AcceptanceVO email["+acceptanceVo.getTrackingNumber()+"] - done");
  }


  public void sendMail(final AgencyTrackingNumAssignedEmailVO vo) {
    Assert.hasText(vo.getRecipientEmail(), "No Recipient email address");
    logger.info("--- sending AgencyTrackingNumAssignedEmail email");

    MimeMessagePreparator preparator = new MimeMessagePreparator() {
      public void prepare(MimeMessage mimeMessage) throws Exception {
        MimeMessageHelper message = new MimeMessageHelper(mimeMessage);

        message.setFrom(MAIL_FROM);
        // The recipient field was checked as non-blank above.
        message.setTo( vo.getRecipientEmail() );
        message.setSubject( "Grants.gov Agency Tracking Number Assignment for Application "+ vo.getTrackingNum() );
        String text = getEmailBody(vo, TRACKING_NUM_ASSIGNED_TEMPLATE);
        message.setText(text, false);

      }
    };

    try {
      mailSender.send(preparator);
    }
    catch (MailException e) {
      logger.error("--- email error", e);
      return;
    }
    logger.info("--- AgencyTrackingNumAssignedEmail sent");
  }

  public void sendMail(final ReceivedByAgencyEmailVO vo ) {

    Assert.hasText(vo.getRecipientEmail(), "Recipient email not found");
    logger.warn("--- Sending ReceivedByAgencyEmail");

    MimeMessagePreparator preparator = new MimeMessagePreparator() {
      public void prepare(MimeMessage mimeMessage) throws Exception {
        MimeMessageHelper message = new MimeMessageHelper(mimeMessage);

        message.setFrom(MAIL_FROM);
        message.setTo( vo.getRecipientEmail() );
        message.setSubject("Grants.gov Grantor Agency Retrieval Receipt for Application "+vo.getTrackingNum());
        String text = getEmailBody(vo, AGENCY_RETRIEVAL_RECEIPT_TEMPLATE);
        message.setText(text, false);

      }
    };

    try {
      mailSender.send(preparator);
    }
    catch (MailException e) {
      logger.error("--- email error", e);
      return;
    }
    logger.warn("--- ReceivedByAgencyEmail sent");
  }

  public void sendMail(final WorkflowEmailVO vo ) {

    Assert.hasText(vo.getApplicantEmailAddress(), "Recipient email not found");
    logger.warn("--- Sending WorkFlowEmail (Ready for download) to "+vo.getApplicantEmailAddress());

    MimeMessagePreparator preparator = new MimeMessagePreparator() {
      public void prepare(MimeMessage mimeMessage) throws Exception {
        MimeMessageHelper message = new MimeMessageHelper(mimeMessage);

        message.setFrom(MAIL_FROM);
        message.setTo( vo.getApplicantEmailAddress() );
        message.setSubject("Grants.gov Applications are Ready for Retrieval for "+vo.getReceiptId());
        // The ReadyForDownloadEmailVO overload renders the same template with a different vo type
        // under "vo", so edits to that template affect both mails.
        String text = getEmailBody(vo, READY_FOR_DOWNLOAD_TEMPLATE);
        message.setText(text, false);

      }
    };

    try {
      mailSender.send(preparator);
    }
    catch (MailException e) {
      logger.error("--- email error", e);
      return;
    }
    logger.warn("--- WorkFlowEmail sent");
  }

  public void sendMail(final ReadyForDownloadEmailVO vo) {
      Assert.hasText(vo.getRecipientEmail(), "Recipient's address not found");
      logger.warn("--- Sending Ready for download email to "+vo.getRecipientEmail());
      MimeMessagePreparator preparator = new MimeMessagePreparator() {
          public void prepare(MimeMessage mimeMessage) throws Exception {
              MimeMessageHelper message = new MimeMessageHelper(mimeMessage);
              message.setFrom(MAIL_FROM);
              message.setTo(vo.getRecipientEmail());
              // Same subject text as the workflow mail, but it ends with the tracking number
              // instead of the receipt id.
              message.setSubject("Grants.gov Applications are Ready for Retrieval for "+vo.getTrackingNum());
              String text = getEmailBody(vo, READY_FOR_DOWNLOAD_TEMPLATE);
              message.setText(text, false);

          }
      };

      try {
          mailSender.send(preparator);
      }
      catch (MailException e) {
          logger.error("--- email error", e);
          return;
      }
      logger.warn("--- ReadyForDownload Mail sent");
  }

  /**
   * Sends a plain text mail. Unlike the notification mails above, a send failure is not
   * swallowed: the MailException reaches the caller.
   */
  public void sendMail(final String from, final String to, final String subject, final String body) {
    // A null cc means no Cc header, by the check in the five-argument overload.
    sendMail(from, to, subject, body, null);
  }

  /**
   * Same as sendMail(from, to, subject, body), with a copy to cc when cc is not blank.
   */
  public void sendMail(final String from, final String to, final String subject, final String body,
      final String cc) {
    logger.info("--- Sending mail [" + subject + "] to " + to);
    // Nothing is asserted and from is used as given, so a null or malformed value surfaces as an
    // exception from send.
    mailSender.send(new MimeMessagePreparator() {
      public void prepare(MimeMessage mimeMessage) throws Exception {
        MimeMessageHelper message = new MimeMessageHelper(mimeMessage);
        message.setFrom(from);
        message.setTo(to);
        // A whitespace-only cc counts as blank and adds no Cc header.
        if (cc != null && cc.trim().length() > 0) {
          message.setCc(cc);
        }
        message.setSubject(subject);
        message.setText(body, false);
      }
    });
  }

  /**
   * Sends the mail a MailServiceVO describes (to address optional, with its cc and bcc
   * lists). A send failure reaches the caller.
   */
  public void sendMail(final MailServiceVO info) {
    logger.info("--- Sending mail (MailServiceVO) " + info);
    mailSender.send(new MimeMessagePreparator() {
      public void prepare(MimeMessage mimeMessage) throws Exception {
        MimeMessageHelper message = new MimeMessageHelper(mimeMessage);
        message.setFrom(info.getFromEmailAddr());
        // With no to address the mail goes only to the cc and bcc lists; nothing checks that at
        // least one recipient is set.
        if (info.getToEmailAddr() != null) {
          message.setTo(info.getToEmailAddr());
        }
        if (info.getCcList() != null) {
          // The lists become String arrays because MimeMessageHelper takes an array for several
          // recipients.
          message.setCc(info.getCcList().toArray(new String[0]));
        }
        if (info.getBccList() != null) {
          message.setBcc(info.getBccList().toArray(new String[0]));
        }
        message.setSubject(info.getSubject());
        message.setText(info.getMsg(), false);
      }
    });
  }

  /**
   * Mails a user the password the system made for him (template USER_PASSWORD, with
   * "password" and "userType" in its model).
   */
  public void sendUserPassword(String password, String email, String userType) {
    // Rendered through VelocityUtil and its own template constant rather than this class's engine,
    // so the model keys are the template's own variables instead of a single "vo".
    Map model = new HashMap();
    model.put("password", password);
    model.put("userType", userType);
    sendMail(VelocityUtil.DO_NOT_REPLY_ADDRESS, email, "Grants.gov Account Password",
        VelocityUtil.getEmailBody(model, VelocityUtil.USER_PASSWORD));
  }

  /**
   * Mails a user the user name he forgot, looked up by his DUNS.
   */
  public void sendUserId(String userId, String email) {
    // Defaults isDuns to true.
    sendUserId(userId, email, true);
  }

  /**
   * Mails a user the user name he forgot (template USER_LOGIN_ID, with "userId" and
   * "isDuns", whether it was looked up by DUNS, in its model).
   */
  public void sendUserId(String userId, String email, boolean isDuns) {
    Map model = new HashMap();
    model.put("userId", userId);
    model.put("isDuns", Boolean.valueOf(isDuns));
    sendMail(VelocityUtil.DO_NOT_REPLY_ADDRESS, email, "Grants.gov Username",
        VelocityUtil.getEmailBody(model, VelocityUtil.USER_LOGIN_ID));
  }

  /**
   * Warns each user of the list that his account has not been used and will be made
   * inactive; week is the week of the warning (1 to 4). Template INACTIVE_USER_WARNING,
   * with "uid" (without prefix), "name" and "week" in its model. In test mode the mails
   * are made and logged but not sent. A failure for one user is logged and the next
   * user is mailed.
   */
  public void sendInactiveUserWarningNotification(List<GGUser> users, int week, boolean isTest) {
    for (GGUser user : users) {
      // A user with a null, blank or unparsable address is skipped and logged by uid, before any
      // body is rendered.
      if (!isValidEmailAddress(user.getEmail())) {
        logger.warn("--- no valid email address for inactive user " + user.getUid());
        continue;
      }
      Map model = new HashMap();
      model.put("uid", user.getUidWithoutPrefix());
      model.put("name", user.getCommonName());
      model.put("week", Integer.valueOf(week));
      // The body is rendered even in test mode, so the test log shows the exact text that would be
      // sent, for example "(week 2)" followed by the body when week is 2.
      String body = VelocityUtil.getEmailBody(model, VelocityUtil.INACTIVE_USER_WARNING);
      if (isTest) {
        logger.info("--- test mode, inactive user warning (week " + week + ") not sent to "
            + user.getEmail() + ":\n" + body);
        continue;
      }
      // Catching per user keeps one failed send from stopping the loop; only MailException is
      // caught, so any other runtime exception still ends it.
      try {
        sendMail(VelocityUtil.DO_NOT_REPLY_ADDRESS, user.getEmail(),
            "Your Grants.gov account will be made inactive", body);
      }
      catch (MailException e) {
        logger.error("--- inactive user warning not sent to " + user.getEmail(), e);
      }
    }
  }

  /**
   * Asks the E-Business POC of a DUNS to authorize an applicant (template AOR_REQUEST,
   * with the EmailToEBizVO as "vo" in its model), copying the other addresses of the vo.
   */
  public void notifyEbizPOC(final EmailToEBizVO vo) {
    Map model = new HashMap();
    model.put("vo", vo);
    // The body is rendered once, before send is called and outside the preparator, so any
    // exception from rendering reaches the caller directly instead of inside message preparation.
    final String body = VelocityUtil.getEmailBody(model, VelocityUtil.AOR_REQUEST);
    logger.info("--- Sending E-Biz POC request to " + vo.getToAddr());
    mailSender.send(new MimeMessagePreparator() {
      public void prepare(MimeMessage mimeMessage) throws Exception {
        MimeMessageHelper message = new MimeMessageHelper(mimeMessage);
        message.setFrom(VelocityUtil.DO_NOT_REPLY_ADDRESS);
        message.setTo(vo.getToAddr());
        // Cc is optional; To is set without a check.
        if (vo.getCcAddr() != null) {
          message.setCc(vo.getCcAddr().toArray(new String[0]));
        }
        message.setSubject(vo.getSubject());
        message.setText(body, false);
      }
    });
  }

  /**
   * @return true when the text is one well-formed e-mail address.
   */
  public static boolean isValidEmailAddress(String email) {
    // Null and whitespace-only input return false without parsing.
    if (email == null || email.trim().length() == 0) {
      return false;
    }
    try {
      // The true flag makes the constructor parse strictly, and validate adds further syntax
      // checks; a failure in either throws AddressException, which becomes false.
      new InternetAddress(email, true).validate();
      return true;
    }
    catch (AddressException e) {
      return false;
    }
  }

  /**
   * Each typed notification passes its whole value object, so templates read data as properties of
   * "vo"; a merge error thrown here escapes prepare and is wrapped by the sender.
   */
  private static String getEmailBody(Object vo, String template) throws VelocityException {
    Map model = new HashMap();
    model.put("vo", vo);
    String text = VelocityEngineUtils.mergeTemplateIntoString(velocityEngine, template, model);
    return text;
  }

}
