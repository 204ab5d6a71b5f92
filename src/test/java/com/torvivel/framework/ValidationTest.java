/*
 * Checks under Robolectric that each CustomValidator rule accepts one sample value and rejects
 * another. The test reads the static CustomValidator.m_isError flag and the error text the rule
 * leaves on an EditText. assertRule runs one rule twice on the same field, first with the valid
 * value and then with the invalid one.
 */
package com.torvivel.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.widget.EditText;

import com.torvivel.framework.validation.CustomValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ValidationTest
{
	/**
	 * Gives the validator methods one call shape, although some take a Context and some do not, so
	 * each lambda in the test can be passed to assertRule.
	 */
	private interface Rule
	{
		void check(Context context, EditText field) throws Exception;
	}

	private final Context context = RuntimeEnvironment.getApplication();

	/** The rule passes the valid value and sets its message on the invalid one. */
	private void assertRule(Rule rule, String valid, String invalid) throws Exception
	{
		EditText field = new EditText(context);
		field.setText(valid);
		// The flag is static and outlives each call, so it is cleared before the valid case, which
		// must leave it false.
		CustomValidator.m_isError = false;
		rule.check(context, field);
		assertEquals(valid, false, CustomValidator.m_isError);
		assertNull(field.getError());

		// The flag is not cleared again, so the invalid case can only pass if the rule itself sets
		// it to true.
		field.setText(invalid);
		rule.check(context, field);
		assertEquals(invalid, true, CustomValidator.m_isError);
		// Each rule gets "empty" and "invalid" as its messages, so this also checks that the
		// invalid-value message was chosen, not the empty one.
		assertEquals("invalid", String.valueOf(field.getError()));
	}

	@Test
	public void eachRuleTellsAValidValueFromAnInvalidOne() throws Exception
	{
		assertRule((c, f) -> CustomValidator.validateEmail(c, f, "empty", "invalid"), "ann@hotel.example", "ann@hotel");
		assertRule((c, f) -> CustomValidator.validateIsAlpha(f, "empty", "invalid"), "Ann Lee", "Ann 2");
		assertRule((c, f) -> CustomValidator.validateIsNumber(f, "empty", "invalid"), "-12.5", "12a");
		assertRule((c, f) -> CustomValidator.validatePhoneNumber(c, f, "empty", "invalid"), "(555) 123-4567", "555-12");
		assertRule((c, f) -> CustomValidator.validateIsWebUrl(c, f, "empty", "invalid"), "https://hotel.example/a", "not a url");
		assertRule((c, f) -> CustomValidator.validateIsDomainName(c, f, "empty", "invalid"), "hotel.example", "hotel_example");
		assertRule((c, f) -> CustomValidator.validateIsIPAddress(c, f, "empty", "invalid"), "192.168.1.20", "300.1.1");
		assertRule((c, f) -> CustomValidator.validateStrongPassword(c, f, "empty", "invalid"), "Secr3t@x", "secret");
		assertRule((c, f) -> CustomValidator.validateTextLength(f, 2, 4, "empty", "invalid"), "123", "12345");
		// 79927398713 passes the Luhn check, and 79927398710 differs from it only in the last
		// digit.
		assertRule((c, f) -> CustomValidator.validateIsCreditCardNumber(c, f, "empty", "invalid"), "79927398713", "79927398710");
		// 2024 is a leap year and 2023 is not, so February 29 separates a real date from one that
		// only matches the pattern.
		assertRule((c, f) -> CustomValidator.isValidDate(c, f, "empty", "yyyy-MM-dd", "invalid"), "2024-02-29", "2023-02-29");

		// A new EditText holds no text, which exercises the empty-value message.
		EditText empty = new EditText(context);
		CustomValidator.m_isError = false;
		CustomValidator.validateForEmptyValue(empty, "empty");
		assertEquals(true, CustomValidator.m_isError);
		assertEquals("empty", String.valueOf(empty.getError()));
	}
}
