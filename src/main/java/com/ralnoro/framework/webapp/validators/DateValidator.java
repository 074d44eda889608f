package com.ralnoro.framework.webapp.validators;

import com.ralnoro.framework.commons.resolvers.PreferenceResolverInterface;
import com.ralnoro.framework.personalization.ShortDateFormat;
import com.ralnoro.framework.webapp.helpers.FrameworkHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.ValidatorAction;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.validator.Resources;

/**
 * Validator class that can be used by the framework to perform date specific
 * validations
 * 
 */
public class DateValidator extends BaseValidator {

	private static final long serialVersionUID = 1L;

	/**
	 * Custom method that will be invoked by Commons Validator. Use this
	 * validation method for form elements where you only want to perform a
	 * simple date valid check
	 */
	public static boolean isValidDate(Object bean, ValidatorAction va,
			Field field, ActionErrors errors, HttpServletRequest request) {
		boolean valid = false;

		// Check if the form field for which the validation is to be applied
		// has an associated var called strict=true in the validation.xml. If this
		// var has been setup, we will use it as an indicator to perform a strict
		// date parse
		boolean isStrict = false;
		// Only "true" or "yes", in any case, turn strict mode on; a missing, empty or other value
		// leaves it off.
		String datePatternStrict = field.getVarValue("strict");
		if (null != datePatternStrict && datePatternStrict.length() > 0) {
			if (datePatternStrict.equalsIgnoreCase(Boolean.TRUE.toString())
					|| datePatternStrict.equalsIgnoreCase("yes")) {
				isStrict = true;
			}
		}

		// Obtain the value from the field to be validated
		String dateValue = getStringValue(bean, field);

		// Check if the value is valid, specify if the date should be strict or
		// not
		valid = isValid(dateValue, request, isStrict);

		if (!valid) {
			// The error is filed under the field's key, and only when validation fails.
			errors.add(field.getKey(), Resources.getActionMessage(request, va,
					field));
		}

		return valid;
	}

	/**
	 * Checks if the field is a valid date. The pattern used to validate the
	 * date is obtained from the preferred locale for the user invoking this
	 * method.
	 * 
	 * @param value
	 *            The value validation is being performed on.
	 * @param request
	 *            The servlet request object
	 * @return <code>true</code> if the field is a valid date
	 *         <code>false</code> otherwise.
	 */
	public static boolean isValid(String value, HttpServletRequest request) {
		// Defaults to non-strict, so values with trailing text or unpadded fields can be accepted.
		return isValid(value, request, false);
	}

	/**
	 * Checks if the field is a valid date. The pattern used to validate the
	 * date is obtained from the preferred locale for the user invoking this
	 * method.
	 * 
	 * @param value
	 *            The value validation is being performed on.
	 * @param request
	 *            The servlet request object
	 * @return <code>true</code> if the field is a valid date
	 *         <code>false</code> otherwise.
	 */
	public static boolean isValid(String value, HttpServletRequest request,
			boolean strict) {

		// Get the short date format in a java.text.SimpleDateFormat format
		SimpleDateFormat formatter = getFormat(request);

		// The format is built before this check, so the user's preference is still looked up for a
		// null value.
		if (null == value) {
			return false;
		}

		// Non-lenient parsing rejects out-of-range fields such as month 13 instead of rolling them
		// into the next year.
		formatter.setLenient(false);

		// Kept for the strict length comparison, which checks only character counts, not layout.
		String datePattern = formatter.toPattern();
		try {
			// parse(String) may stop before the end of the text, so input like "12/31/2020abc" can
			// pass when not strict; only the strict length check below rejects such trailing text.
			formatter.parse(value);
		} catch (final ParseException e) {
			return false;
		}

		// We will do an additional length check here if strict is set to
		// true
		if (strict) {
			// Worked example: with pattern "MM/dd/yyyy" (10 characters), "1/5/2020" (8 characters)
			// parses but fails here. Strict mode therefore also demands zero-padded fields, not
			// just no trailing text.
			if (datePattern.length() != value.length()) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Checks if the date is in the past compared to the current date.
	 * 
	 * @param thisDate
	 *            The date to be compared
	 * @param request
	 *            The servlet request object
	 * @return <code>true</code> if the field is in the past <code>false</code>
	 *         otherwise.
	 */
	public static boolean isPast(Date thisDate, HttpServletRequest request) {

		if (null == thisDate) {
			return false;
		}

		// Obtain the locale
		final Locale locale = getUserLocale(request);

		// Obtain the current date in the specific locale
		GregorianCalendar today = new GregorianCalendar(locale);

		// Obtain the calender instance of the date to be checked
		GregorianCalendar dateToCheck = new GregorianCalendar(locale);

		// Set the date to the date we were given
		dateToCheck.setTime(thisDate);

		// The comparison is on absolute instants including the time of day, so the locale does not
		// change the result, and a moment earlier today already counts as past.
		return dateToCheck.before(today);
	}

	/**
	 * Checks if a date is in the future compared to the current date.
	 * 
	 * @param thisDate
	 *            The date to be compared
	 * @param request
	 *            The servlet request object
	 * @return <code>true</code> if the field is in the future
	 *         <code>false</code> otherwise.
	 */
	public static boolean isFuture(Date thisDate, HttpServletRequest request) {

		if (null == thisDate) {
			return false;
		}

		// Obtain the locale
		final Locale locale = getUserLocale(request);

		// Obtain the current date in the specific locale
		GregorianCalendar today = new GregorianCalendar(locale);

		// Obtain the calender instance of the date to be checked
		GregorianCalendar dateToCheck = new GregorianCalendar(locale);

		// Set the date to the date we were given
		dateToCheck.setTime(thisDate);

		// A date equal to the current instant is neither past nor future.
		return dateToCheck.after(today);
	}

	/**
	 * Checks if a date is after the target date
	 * 
	 * @param dateToCheck
	 *            The date to be checked
	 * @param targetDate
	 *            The target date against which the dateToCheck will be compared
	 * @param request
	 *            The servlet request object
	 * @return <code>true</code> if the field is after the target date
	 *         <code>false</code> otherwise.
	 */
	public static boolean isAfter(Date dateToCheck, Date targetDate,
			HttpServletRequest request) {

		// A null on either side makes both isAfter and isBefore return false.
		if (null == dateToCheck || null == targetDate) {
			return false;
		}

		// Obtain the locale
		final Locale locale = getUserLocale(request);

		// Obtain the calender instance of the date to be checked
		GregorianCalendar cal1 = new GregorianCalendar(locale);
		// Obtain the calender instance of the date that will act as the target
		// date
		GregorianCalendar cal2 = new GregorianCalendar(locale);

		// Set the date to the date we were given
		cal1.setTime(dateToCheck);
		// Set the target date to the date we were given
		cal2.setTime(targetDate);

		// Equal dates are not after each other; the same holds for isBefore.
		return cal1.after(cal2);
	}

	/**
	 * Checks if a date is before the target date
	 * 
	 * @param dateToCheck
	 *            The date to be checked
	 * @param targetDate
	 *            The target date against which the dateToCheck will be compared
	 * @param request
	 *            The servlet request object
	 * @return <code>true</code> if the field is before the target date
	 *         <code>false</code> otherwise.
	 */
	public static boolean isBefore(Date dateToCheck, Date targetDate,
			HttpServletRequest request) {

		if (null == dateToCheck || null == targetDate) {
			return false;
		}

		// Obtain the locale
		final Locale locale = getUserLocale(request);

		// Obtain the calender instance of the date to be checked
		GregorianCalendar cal1 = new GregorianCalendar(locale);
		// Obtain the calender instance of the date that will act as the target
		// date
		GregorianCalendar cal2 = new GregorianCalendar(locale);

		// Set the date to the date we were given
		cal1.setTime(dateToCheck);
		// Set the target date to the date we were given
		cal2.setTime(targetDate);

		return cal1.before(cal2);
	}

	/**
	 * Parses with the user's preferred short pattern, non-leniently but with no length check. Any
	 * failure, including a null input or a failed preference lookup, yields null rather than an
	 * exception.
	 */
	public static Date getDate(String inputDate, HttpServletRequest request) {
		SimpleDateFormat formatter = null;
		Date thisDate = null;
		try {
			// Get the short date format in a java.text.SimpleDateFormat format
			formatter = getFormat(request);
			formatter.setLenient(false);
			thisDate = formatter.parse(inputDate);
		} catch (Exception e) {
			return null;
		}

		return thisDate;
	}

	/**
	 * Utility method which provides a pre-configured SimpleDateFormat object
	 * which uses the locale specified from the request and is also based on the
	 * date formatting string configured for the locale.
	 * 
	 * @param request
	 *            The servlet request object
	 * @return A SimpleDateFormat object
	 */
	private static SimpleDateFormat getFormat(HttpServletRequest request) {
		// Obtain the ShortDateFormat based on the user's preference
		ShortDateFormat sdf = getPreferredShortDateFormat(request);
		// Obtain the locale
		Locale locale = getUserLocale(request);

		// Get the short date format in a java.text.SimpleDateFormat format
		return new SimpleDateFormat(
				sdf.getPattern(locale), locale);
	}

	/**
	 * Method which provides the framework specific ShortDateFormat to the caller
	 * based on the preferred ShortDateFormat configured for the user
	 * @param request
	 *            The servlet request object
	 * @return The user's preferred ShortDateFormat
	 */
	private static ShortDateFormat getPreferredShortDateFormat(HttpServletRequest request) {
		// The resolver is looked up from the request on every call, so each request uses its own
		// user's preference.
		PreferenceResolverInterface pri = FrameworkHelper.getPreferenceResolver(request);
		return pri.getShortDateFormat();
	}
}
