/*
 * Passes every option of six personalization enumerations through key lookup and through Java
 * serialization, and expects the very same constant back each time. This keeps identity comparison
 * of options valid after a session is restored.
 */
package com.ralnoro.framework.personalization;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.ralnoro.framework.commons.AbstractEnum;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Test;

public class PersonalizationEnumTest {

	@SuppressWarnings("deprecation")
	private static final PersonalizationEnum[][] SETS = { AlertDeliveryType.OPTIONS, CalendarStartDay.OPTIONS,
			CurrencyDisplay.OPTIONS, CurrencyNumberFormat.OPTIONS, EmailType.OPTIONS, HelpSetting.OPTIONS };

	@Test
	public void everyStoredKeyGivesBackItsOwnValue() throws Exception {
		for (PersonalizationEnum[] options : SETS) {
			for (PersonalizationEnum option : options) {
				// Upper-casing the key checks that lookup ignores case.
				assertSame(option, AbstractEnum.getInstance(option.getKey().toUpperCase(), options));
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
					out.writeObject(option);
				}
				try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
					// assertSame after deserialization requires the class to resolve each read
					// object back to its constant; plain serialization would give a new copy.
					assertSame(option, in.readObject());
				}
			}
		}
		// The key "1" maps to Monday; a day name is not a key and yields null.
		assertSame(CalendarStartDay.MONDAY, AbstractEnum.getInstance("1", CalendarStartDay.OPTIONS));
		assertNull(AbstractEnum.getInstance("sunday", CalendarStartDay.OPTIONS));
	}
}
