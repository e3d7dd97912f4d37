package gov.brivonia.webservice;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

/**
 * 
 * @see getTokenInfoStr, hasRequiredInfo, hasSecurityMessage methods for further
 *      details
 * 
 */
public class AuthenticateAORInfo {

	private static final Logger log = Logger.getLogger(AuthenticateAORInfo.class
			.getName());

	public class AuthenticateAORToken {
		
		private String tokenId;
		private String userId;
		private String DUNS;
		private String fullName;
		private String AORStatus;
		private Calendar tokenExpiration;
		
		@Override
		public String toString() {
			return ToStringBuilder.reflectionToString(this);
		}

		public GregorianCalendar getTokenExpirationAsGregorianCalendar() {
			GregorianCalendar gc = null;
			if(tokenExpiration != null) {
				gc = new GregorianCalendar();
				gc.setTimeInMillis(tokenExpiration.getTimeInMillis());
			}
			return gc;
		}
		
		public String getTokenId() {
			return tokenId;
		}
		public void setTokenId(String tokenId) {
			this.tokenId = tokenId;
		}
		public String getUserId() {
			return userId;
		}
		public void setUserId(String userId) {
			this.userId = userId;
		}
		public String getDUNS() {
			return DUNS;
		}
		public void setDUNS(String dUNS) {
			DUNS = dUNS;
		}
		public String getFullName() {
			return fullName;
		}
		public void setFullName(String fullName) {
			this.fullName = fullName;
		}
		public String getAORStatus() {
			return AORStatus;
		}
		public void setAORStatus(String status) {
			AORStatus = status;
		}
		public Calendar getTokenExpiration() {
			return tokenExpiration;
		}
		public void setTokenExpiration(Calendar tokenExpiration) {
			this.tokenExpiration = tokenExpiration;
		}
	}

	/**
	 * 
	 * @see AuthenticateAORInfo for info on how to use
	 * 
	 */
	public class AuthenticateAORSecurityMessage {
		
		private String messageCode;
		private String messageText;
		
		@Override
		public String toString() {
			return ToStringBuilder.reflectionToString(this);
		}
		
		public String getMessageCode() {
			return messageCode;
		}
		public void setMessageCode(String messageCode) {
			this.messageCode = messageCode;
		}
		public String getMessageText() {
			return messageText;
		}
		public void setMessageText(String messageText) {
			this.messageText = messageText;
		}
	}

	private AuthenticateAORToken authenticateAORToken = new AuthenticateAORToken();
	private AuthenticateAORSecurityMessage authenticateAORSecurityMessage = new AuthenticateAORSecurityMessage();

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

	/**
	 * build a token string in which to compare possible multiple instances of
	 * this object
	 * 
	 * @return
	 */
	public String getTokenInfoStr() {

		StringBuilder sb = new StringBuilder();
		sb.append("USERID=")
				.append(authenticateAORToken.getUserId())
				.append(";")
				.append("DUNS=")
				.append(authenticateAORToken.getDUNS())
				.append(";")
				.append("FULLNAME=")
				.append(authenticateAORToken.getFullName());
		return sb.toString();
	}

	/**
	 * simple compare that only checks same properties on this instance as
	 * provided instance
	 * 
	 * @param tokenInfoStr
	 * @return
	 */
	public boolean compareTokenInfoStr(String tokenInfoStr) {
		log.debug("passed in token str: " + tokenInfoStr);
		String tokenInfo = getTokenInfoStr();
		log.debug("current token str: " + tokenInfo);
		return tokenInfo.equals(tokenInfoStr);
	}

	/**
	 * does this instance contain a security message? this check should be made
	 * so that the client can be notified of errors at the security, AOR, or DUNS
	 * level
	 * 
	 * @return
	 */
	public boolean hasSecurityMessage() {
		
		if (StringUtils.isNotBlank(authenticateAORSecurityMessage
				.getMessageCode())
				|| StringUtils.isNotBlank(authenticateAORSecurityMessage
						.getMessageText())) {
			
			return true;
		}

		return false;
	}

	/**
	 * does this instance satisfy the minimum info requirements for a successful
	 * execution,
	 * this check should be made so that the client can be notified there is
	 * sufficient info to handled the authentication at the AOR or DUNS level
	 * 
	 * @return
	 */
	public boolean hasRequiredInfo() {

		boolean isValid = false;
		if (this.authenticateAORToken != null
				&& (StringUtils.isNotBlank(this.authenticateAORToken
						.getTokenId())
						&& StringUtils.isNotBlank(this.authenticateAORToken
								.getDUNS())
						&& StringUtils.isNotBlank(this.authenticateAORToken
								.getFullName()) && this.authenticateAORToken
						.getTokenExpiration() != null)) {
			isValid = true;
		}
		log.debug("has required info: " + isValid);
		return isValid;
	}

	public AuthenticateAORToken getAuthenticateAORToken() {
		return authenticateAORToken;
	}

	public void setAuthenticateAORToken(AuthenticateAORToken authenticateAORToken) {
		this.authenticateAORToken = authenticateAORToken;
	}

	public AuthenticateAORSecurityMessage getAuthenticateAORSecurityMessage() {
		return authenticateAORSecurityMessage;
	}

	public void setAuthenticateAORSecurityMessage(
			AuthenticateAORSecurityMessage authenticateAORSecurityMessage) {
		this.authenticateAORSecurityMessage = authenticateAORSecurityMessage;
	}

}
