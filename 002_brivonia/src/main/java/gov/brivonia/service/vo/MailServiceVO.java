package gov.brivonia.service.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;

/** One e-mail for the MailService to send: from, to, subject and text, with
 *  cc and bcc lists (empty unless set). The to address may be null when the
 *  mail goes to the bcc list only.
 */
public class MailServiceVO implements Serializable {

	private String toEmailAddr;
	private String fromEmailAddr;
	private String subject;
	private String msg;
	private List<String> ccList = new ArrayList<String>();
	private List<String> bccList = new ArrayList<String>();

	public MailServiceVO(String toEmailAddr, String fromEmailAddr, String subject, String msg) {
		this.toEmailAddr = toEmailAddr;
		this.fromEmailAddr = fromEmailAddr;
		this.subject = subject;
		this.msg = msg;
	}

	public String getToEmailAddr() {
		return toEmailAddr;
	}

	public String getFromEmailAddr() {
		return fromEmailAddr;
	}

	public String getSubject() {
		return subject;
	}

	public String getMsg() {
		return msg;
	}

	public List<String> getCcList() {
		return ccList;
	}

	public List<String> getBccList() {
		return bccList;
	}

	public void setBccList(List<String> bccList) {
		this.bccList = bccList;
	}

	public String toString() {
		return new ToStringBuilder(this).append("toEmailAddr", toEmailAddr)
			.append("fromEmailAddr", fromEmailAddr).append("subject", subject)
			.append("ccList", ccList).append("bccList", bccList).toString();
	}
}
