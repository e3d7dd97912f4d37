package gov.brivonia.commons.validator;

import gov.brivonia.commons.util.TextResources;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.validator.Arg;
import org.apache.commons.validator.Field;
import org.apache.commons.validator.Form;
import org.apache.commons.validator.GenericValidator;
import org.apache.commons.validator.Validator;
import org.apache.commons.validator.ValidatorAction;
import org.apache.commons.validator.ValidatorResources;
import org.apache.commons.validator.ValidatorResult;
import org.apache.commons.validator.ValidatorResults;
import org.apache.commons.validator.util.ValidatorUtils;
import org.apache.log4j.Logger;

/**
 * Validates beans with Commons Validator. The forms (one per bean kind, named as callers pass
 * them, e.g. "UserRegistration") are read once from the classpath resource /validation.xml
 * (standard Commons Validator form-validation file, forms only). The rules the fields may depend
 * on are defined here:
 * <ul>
 * <li>required - not blank (message key errors.required)</li>
 * <li>mask - blank, or matches the regular expression in var "mask" (errors.invalid)</li>
 * <li>minlength / maxlength - blank, or length within var "minlength" / "maxlength"
 * (errors.minlength / errors.maxlength)</li>
 * <li>integer - blank, or an int (errors.integer)</li>
 * <li>email - blank, or an e-mail address (errors.email)</li>
 * <li>date - blank, or a date in the strict pattern of var "datePattern" (errors.date)</li>
 * <li>twofields - equal to the property named in var "secondProperty" (errors.twofields)</li>
 * <li>lessOrEqual - blank, or a number not greater than the number in the property named in var
 * "secondProperty" (errors.lessOrEqual)</li>
 * </ul>
 * A field's &lt;msg&gt; replaces the default message key; its args (resource keys, or literal
 * text with resource="false") fill {0} and {1} of the message text.
 */
public final class GGGenericValidatorUtil {

	private static final Logger log = Logger.getLogger(GGGenericValidatorUtil.class.getName());

	public static final String VALIDATION_FILE = "/validation.xml";

	private static final String RULE_PARAMS = Object.class.getName() + "," + Field.class.getName();

	private static ValidatorResources resources = null;

	private GGGenericValidatorUtil() {
	}

	/**
	 * Validates the bean against the named form. For every field that fails, the message text is
	 * put in messages under the field's property name.
	 * 
	 * @return true when every field passed
	 */
	public static boolean validateBean(String formName, Object bean, Map<String, String> messages,
			TextResources msgResources) {
		ValidatorResources res = getResources();
		Form form = res.getForm(Locale.getDefault(), formName);
		if (form == null) {
			log.error("No validation form named " + formName + " in " + VALIDATION_FILE);
			return true;
		}
		Validator validator = new Validator(res, formName);
		validator.setParameter(Validator.BEAN_PARAM, bean);
		ValidatorResults results;
		try {
			results = validator.validate();
		} catch (Exception e) {
			throw new IllegalStateException("Validation of form " + formName + " failed: " + e.getMessage(), e);
		}
		boolean valid = true;
		for (Iterator<?> fields = form.getFields().iterator(); fields.hasNext();) {
			Field field = (Field) fields.next();
			ValidatorResult result = results.getValidatorResult(field.getKey());
			if (result == null) {
				continue;
			}
			for (Iterator<?> deps = field.getDependencyList().iterator(); deps.hasNext();) {
				String action = (String) deps.next();
				if (result.containsAction(action) && !result.isValid(action)) {
					valid = false;
					String text = getMessage(field, res.getValidatorAction(action), msgResources);
					log.debug("Field " + field.getKey() + " failed " + action + ": " + text);
					messages.put(field.getKey(), text);
					break;
				}
			}
		}
		return valid;
	}

	private static String getMessage(Field field, ValidatorAction action, TextResources msgResources) {
		String msgKey = field.getMsg(action.getName());
		if (msgKey == null) {
			msgKey = action.getMsg();
		}
		String arg0 = getArgText(field.getArg(action.getName(), 0), msgResources);
		String arg1 = getArgText(field.getArg(action.getName(), 1), msgResources);
		if (arg1 != null) {
			return msgResources.getText(msgKey, arg0, arg1);
		}
		return (arg0 != null) ? msgResources.getText(msgKey, arg0) : msgResources.getText(msgKey);
	}

	private static String getArgText(Arg arg, TextResources msgResources) {
		if (arg == null) {
			return null;
		}
		return arg.isResource() ? msgResources.getText(arg.getKey()) : arg.getKey();
	}

	private static synchronized ValidatorResources getResources() {
		if (resources == null) {
			InputStream in = GGGenericValidatorUtil.class.getResourceAsStream(VALIDATION_FILE);
			if (in == null) {
				throw new IllegalStateException(VALIDATION_FILE + " not found on the classpath");
			}
			try {
				ValidatorResources res = new ValidatorResources(in);
				addRule(res, "required", "validateRequired", "errors.required");
				addRule(res, "mask", "validateMask", "errors.invalid");
				addRule(res, "minlength", "validateMinLength", "errors.minlength");
				addRule(res, "maxlength", "validateMaxLength", "errors.maxlength");
				addRule(res, "integer", "validateInteger", "errors.integer");
				addRule(res, "email", "validateEmail", "errors.email");
				addRule(res, "date", "validateDate", "errors.date");
				addRule(res, "twofields", "validateTwoFields", "errors.twofields");
				addRule(res, "lessOrEqual", "validateLessOrEqual", "errors.lessOrEqual");
				resources = res;
			} catch (Exception e) {
				throw new IllegalStateException("Cannot read " + VALIDATION_FILE + ": " + e.getMessage(), e);
			} finally {
				try {
					in.close();
				} catch (Exception ignore) {
					// read completely already
				}
			}
		}
		return resources;
	}

	private static void addRule(ValidatorResources res, String name, String method, String msg) {
		ValidatorAction va = new ValidatorAction();
		va.setName(name);
		va.setClassname(GGGenericValidatorUtil.class.getName());
		va.setMethod(method);
		va.setMethodParams(RULE_PARAMS);
		va.setMsg(msg);
		res.addValidatorAction(va);
	}

	private static String value(Object bean, Field field) {
		return ValidatorUtils.getValueAsString(bean, field.getProperty());
	}

	public static boolean validateRequired(Object bean, Field field) {
		return !GenericValidator.isBlankOrNull(value(bean, field));
	}

	public static boolean validateMask(Object bean, Field field) {
		String v = value(bean, field);
		return GenericValidator.isBlankOrNull(v) || GenericValidator.matchRegexp(v, field.getVarValue("mask"));
	}

	public static boolean validateMinLength(Object bean, Field field) {
		String v = value(bean, field);
		return GenericValidator.isBlankOrNull(v)
				|| GenericValidator.minLength(v, Integer.parseInt(field.getVarValue("minlength")));
	}

	public static boolean validateMaxLength(Object bean, Field field) {
		String v = value(bean, field);
		return GenericValidator.isBlankOrNull(v)
				|| GenericValidator.maxLength(v, Integer.parseInt(field.getVarValue("maxlength")));
	}

	public static boolean validateInteger(Object bean, Field field) {
		String v = value(bean, field);
		return GenericValidator.isBlankOrNull(v) || GenericValidator.isInt(v.trim());
	}

	public static boolean validateEmail(Object bean, Field field) {
		String v = value(bean, field);
		return GenericValidator.isBlankOrNull(v) || GenericValidator.isEmail(v.trim());
	}

	public static boolean validateDate(Object bean, Field field) {
		String v = value(bean, field);
		return GenericValidator.isBlankOrNull(v) || GenericValidator.isDate(v, field.getVarValue("datePattern"), true);
	}

	public static boolean validateTwoFields(Object bean, Field field) {
		String v = value(bean, field);
		String other = ValidatorUtils.getValueAsString(bean, field.getVarValue("secondProperty"));
		return (v == null) ? (other == null) : v.equals(other);
	}

	public static boolean validateLessOrEqual(Object bean, Field field) {
		String v = value(bean, field);
		String other = ValidatorUtils.getValueAsString(bean, field.getVarValue("secondProperty"));
		if (GenericValidator.isBlankOrNull(v) || GenericValidator.isBlankOrNull(other)) {
			return true;
		}
		try {
			return Long.parseLong(v.trim()) <= Long.parseLong(other.trim());
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
