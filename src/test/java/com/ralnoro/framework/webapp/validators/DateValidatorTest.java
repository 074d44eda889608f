/*
 * Checks DateValidator against the short date format chosen for the request. With no preference
 * set it follows the US locale, and a FORMAT_SHORT_DATE preference switches it to another pattern.
 * Strict mode also rejects input whose length differs from the pattern's. isValidDate reports
 * failures into Struts ActionErrors under the field's key. The comparison helpers answer false
 * when a date is null.
 */
package com.ralnoro.framework.webapp.validators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralnoro.framework.personalization.PreferenceKeys;
import com.ralnoro.framework.webapp.helpers.FrameworkHelper;

import java.util.Date;
import java.util.Locale;

import org.apache.commons.validator.Field;
import org.apache.commons.validator.ValidatorAction;
import org.apache.commons.validator.Var;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class DateValidatorTest {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000. The long literal makes the whole
     * product a long.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private final MockHttpServletRequest request = new MockHttpServletRequest();

    @Before
    public void setUp() {
        // A US locale on the request fixes which default short format applies.
        request.addPreferredLocale(Locale.US);
    }

    @Test
    public void checksDatesInTheUsersShortDateFormat() {
        // The default short date format: M/d/yy for the United States.
        assertTrue(DateValidator.isValid("12/31/24", request));
        // Month 13 is refused rather than rolled over into the next year.
        assertFalse(DateValidator.isValid("13/31/24", request));
        assertFalse(DateValidator.isValid("31.12.2024", request));
        // A null value counts as invalid instead of causing an exception.
        assertFalse(DateValidator.isValid(null, request));

        // The "ShortDate.2" preference selects a different pattern. Under it, "Dec 31, 2024"
        // parses and the numeric form no longer does.
        FrameworkHelper.getPreferenceResolver(request).setPreference(PreferenceKeys.FORMAT_SHORT_DATE, "ShortDate.2");
        assertTrue(DateValidator.isValid("Dec 31, 2024", request));
        assertFalse(DateValidator.isValid("12/31/24", request));
    }

    @Test
    public void strictModeAlsoNeedsTheLengthOfThePattern() {
        // Non-strict parsing accepts a four-digit year. Strict mode also compares lengths:
        // "1/2/2024" has 8 characters against the 6 of M/d/yy and fails, while "1/2/24" has 6 and
        // passes.
        assertTrue(DateValidator.isValid("1/2/2024", request, false));
        assertFalse(DateValidator.isValid("1/2/2024", request, true));
        assertTrue(DateValidator.isValid("1/2/24", request, true));
    }

    @Test
    public void isValidDateReportsTheFieldsMessage() {
        Field field = new Field();
        field.setProperty("startDate");
        field.setKey("startDate");
        // The field's strict variable, set to "yes", makes isValidDate check strictly, so the
        // 8-character input below fails.
        field.addVar("strict", "yes", Var.JSTYPE_STRING);
        ValidatorAction va = new ValidatorAction();
        va.setName("date");
        va.setMsg("errors.date");
        ActionErrors errors = new ActionErrors();

        assertTrue(DateValidator.isValidDate("1/2/24", va, field, errors, request));
        assertTrue(errors.isEmpty());
        assertFalse(DateValidator.isValidDate("1/2/2024", va, field, errors, request));
        // The error is filed under the field's property and carries the validator action's msg
        // key.
        assertEquals("errors.date", ((ActionMessage) errors.get("startDate").next()).getKey());
    }

    @Test
    public void comparesDates() {
        // The dates lie one full day either side of now, so past and future hold no matter how
        // many milliseconds pass between calls.
        Date now = new Date();
        Date yesterday = new Date(now.getTime() - DAY);
        Date tomorrow = new Date(now.getTime() + DAY);

        assertTrue(DateValidator.isPast(yesterday, request));
        assertFalse(DateValidator.isPast(tomorrow, request));
        assertTrue(DateValidator.isFuture(tomorrow, request));
        assertFalse(DateValidator.isFuture(yesterday, request));
        assertTrue(DateValidator.isAfter(tomorrow, yesterday, request));
        assertFalse(DateValidator.isAfter(yesterday, tomorrow, request));
        assertTrue(DateValidator.isBefore(yesterday, tomorrow, request));
        assertFalse(DateValidator.isBefore(tomorrow, yesterday, request));
        // A null date is neither past nor before anything; both calls return false instead of
        // throwing.
        assertFalse(DateValidator.isPast(null, request));
        assertFalse(DateValidator.isBefore(yesterday, null, request));
    }

    @Test
    public void getDateParsesInTheUsersFormatOrGivesNull() {
        // The Date constructor takes the year minus 1900 and a zero-based month: 124 + 1900 =
        // 2024, and month index 11 is the twelfth month. This matches the parsed "12/31/24" at
        // midnight.
        assertEquals(new Date(124, 11, 31), DateValidator.getDate("12/31/24", request));
        // Text that cannot be parsed yields null instead of an exception.
        assertEquals(null, DateValidator.getDate("soon", request));
    }
}
