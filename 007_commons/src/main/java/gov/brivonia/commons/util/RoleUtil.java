package gov.brivonia.commons.util;

import gov.brivonia.commons.CommonsGlobals;

import java.io.File;
import java.io.FileInputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.Element;

/**
 * The roles users can hold, read once from CustomerRoles.xml in the system configuration
 * directory, the file that also lists the roles to create as LDAP groups:
 * <code>&lt;LDAPRoles&gt;&lt;Role label="Third Party Submitter"&gt;ThirdPartySubmitter&lt;/Role&gt;...&lt;/LDAPRoles&gt;</code>.
 * The text of a Role element is the role (group) name; its optional label attribute is the name
 * shown to users, the role name when absent.
 */
public final class RoleUtil {

	private static final Logger log = Logger.getLogger(RoleUtil.class.getName());

	public static final String ROLES_FILE = "CustomerRoles.xml";

	private static Map<String, String> roleNames = null;

	private RoleUtil() {
	}

	/**
	 * True when the name is one of the configured roles (exact match).
	 */
	public static boolean isRole(String name) {
		return getRoleNames().containsKey(name);
	}

	/**
	 * Role name to label, in file order.
	 */
	public static synchronized Map<String, String> getRoleNames() {
		if (roleNames == null) {
			roleNames = Collections.unmodifiableMap(loadRoles());
		}
		return roleNames;
	}

	private static Map<String, String> loadRoles() {
		Map<String, String> roles = new LinkedHashMap<String, String>();
		String path = CommonsGlobals.SYSTEM_CONFIG_DIR + File.separator + ROLES_FILE;
		log.info("Reading roles from " + path);
		try {
			List<Element> elements;
			FileInputStream in = new FileInputStream(path);
			try {
				elements = XMLUtil.getElements(in, "/LDAPRoles/Role");
			} finally {
				in.close();
			}
			for (Element e : elements) {
				String role = e.getTextTrim();
				if (role.length() > 0) {
					String label = e.attributeValue("label");
					roles.put(role, (label == null || label.trim().length() == 0) ? role : label.trim());
				}
			}
			log.info("Roles loaded: " + roles);
		} catch (Exception e) {
			log.error("Could not read roles from " + path + ": " + e.getMessage(), e);
		}
		return roles;
	}
}
