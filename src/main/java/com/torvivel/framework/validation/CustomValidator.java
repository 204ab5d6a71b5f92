package com.torvivel.framework.validation;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.widget.EditText;

import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.log.CustomLogHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/**
 * This class is used for validation purpose
 *
 */
public class CustomValidator {

    public final static String TAG = "CustomValidator";
    /**
     * Static and sticky: any failed check sets it to true, and only resetErrorFlag clears it. It
     * is shared by every field and every caller, so reset before a validation pass and read
     * isError() after the pass.
     */
    public static boolean m_isError = false;

    /**
     * This method is used to check whether validation has any error or not
     *
     * @return boolean
     */

    public static boolean isError() {
        return m_isError;
    }

    /**
     * This method is used to reset the error flag values
     */
    public static void resetErrorFlag() {
        m_isError = false;
    }

    /**
     * This method is used to validate whether the String is a valid  date if the string has proper date format(yyyy-mm-dd) in it
     *
     * @param p_date       - String (the date to validate)
     * @param p_dateFormat - String (the date format)
     * @return - boolean (true if valid date)
     */
    public static boolean isValidDate(String p_date, String p_dateFormat) throws CustomException {

        // Built outside the try, so a null or malformed p_dateFormat throws here unwrapped.
        // Non-lenient parsing rejects impossible dates like "2023-02-30" that pass the shape
        // check.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(p_dateFormat);
        simpleDateFormat.setLenient(false);
        // The shape is always yyyy-dd-dd whatever p_dateFormat says. The month's first digit must
        // be 0 or 1 and the day's 0 to 3. A null date returns false.
        if (p_date != null && p_date.matches("\\d{4}-[01]\\d-[0-3]\\d")) {
            try {
                simpleDateFormat.parse(p_date);
                return true;
            } catch (ParseException ex) {
                return false;
            } catch (Throwable throwable) {
                CustomLogHandler.printErrorlog(throwable);
                throw new CustomException(TAG + " Error in isValidDate(String p_date, String p_dateFormat) of CustomValidator", throwable);
            }
        }
        return false;
    }

    /**
     * This method is used to show the error message for either empty input or invalid email in the respective
     * EditText field
     *
     * @param p_context  - Context
     * @param p_editText - EditText
     * @param p_nullMsg  - String (error message for empty input)
     * @param p_invalidMsg - String (error message for invalid pattern)
     */
    public static void validateEmail(final Context p_context, final EditText p_editText, final String p_nullMsg, final String p_invalidMsg)
    {
        if (p_editText != null) {
            try {
                if ((Pattern.compile("^[\\w-]+(?:\\.[\\w-]+)*@(?:[\\w-]+\\.)+[a-zA-Z]{2,7}$")).matcher(p_editText.getText().toString().trim()).matches() == false){
                    // Empty text is left to the empty check, so each field shows only one of the
                    // two messages.
                    if (p_editText.getText().toString().trim().length() > 0) {
                        m_isError = true;
                        p_editText.setError(p_invalidMsg);
                    }
                }
                // A null p_nullMsg makes empty input count as valid.
                if (p_nullMsg != null) validateForEmptyValue(p_editText, p_nullMsg);
            } catch (Throwable throwable) {
                // A CustomException from validateForEmptyValue is already logged and wrapped, so
                // it is rethrown as it is.
                if (throwable instanceof CustomException) throw throwUnchecked(throwable);
                CustomLogHandler.printErrorlog(throwable);
                throw throwUnchecked(new CustomException(TAG + " Error in validateEmail(EditText p_editText, String p_nullMsg, String p_validMsg, String p_invalidMsg) of CustomValidator" + throwable.getMessage(), 0, throwable));
            }
        }
    }

    /**
     * This method is used to show general error message for the respective EditText if input for that
     * EditText is empty
     *
     * @param p_editText - EditText
     * @param p_nullMsg  - String (error message for empty input)
     */
    public static void validateForEmptyValue(EditText p_editText, String p_nullMsg) throws CustomException {
        try {
            if (p_editText != null && p_nullMsg != null && TextUtils.isEmpty(p_editText.getText().toString().trim())) {
                m_isError = true;
                p_editText.setError(p_nullMsg);
            }
        } catch (Throwable throwable) {
            CustomLogHandler.printErrorlog(throwable);
            throw new CustomException(TAG + " Error in validateForEmptyValue(EditText p_editText, String p_nullMsg) of CustomValidator" + throwable.getMessage(), 0, throwable);
        }
    }

    /**
     * This method is used to show the error message for either empty input or non character input in the respective
     * EditText field
     *
     * @param p_editText - EditText
     * @param p_nullMsg  - String (error message for empty input)
     * @param p_invalidMsg - String (error message for invalid pattern)
     */
    public static void validateIsAlpha(EditText p_editText, String p_nullMsg, String p_invalidMsg)
    {
        // Unlike the email check, a null p_invalidMsg skips every check here, including the empty
        // one.
        if (p_editText != null && p_invalidMsg != null) {
            try {
                // Letters, space, dot, slash and hyphen only. The "*" also lets empty text match.
                if ((Pattern.compile("[a-zA-Z \\./-]*")).matcher(p_editText.getText().toString().trim()).matches() == false) {
                    if (p_editText.getText().toString().trim().length() > 0) {
                        m_isError = true;
                        p_editText.setError(p_invalidMsg);
                    }
                }
                if (p_nullMsg != null) validateForEmptyValue(p_editText, p_nullMsg);
            } catch (Throwable throwable) {
                if (throwable instanceof CustomException) throw throwUnchecked(throwable);
                CustomLogHandler.printErrorlog(throwable);
                throw throwUnchecked(new CustomException(TAG + " Error in validateIsAlpha(EditText p_editText, String p_nullMsg, String p_invalidMsg)" +
                        " of CustomValidator" + throwable.getMessage(), 0, throwable));
            }
        }
    }

    /**
     * This method is used to show the error message for either empty input or non numeric input in the respective
     * EditText field
     *
     * @param p_editText - EditText
     * @param p_nullMsg  - String (error message for empty input)
     * @param p_invalidMsg - String (error message for invalid pattern)
     */
    public static void validateIsNumber(EditText p_editText, String p_nullMsg, String p_invalidMsg)
    {
        if (p_editText != null && p_invalidMsg != null) {
            try {
                // Optional sign, optional digits and point, then at least one digit. "-3", ".5"
                // and "+12.75" match; "5.", "1e3" and "1,000" do not.
                if ((Pattern.compile("[+-]?\\d*\\.?\\d+")).matcher(p_editText.getText().toString().trim()).matches() == false) {
                    if (p_editText.getText().toString().trim().length() > 0) {
                        m_isError = true;
                        p_editText.setError(p_invalidMsg);
                    }
                }
                if (p_nullMsg != null) validateForEmptyValue(p_editText, p_nullMsg);
            } catch (Throwable throwable) {
                if (throwable instanceof CustomException) throw throwUnchecked(throwable);
                CustomLogHandler.printErrorlog(throwable);
                throw throwUnchecked(new CustomException(TAG + " Error in validateIsNumber(EditText p_editText, String p_nullMsg, String p_invalidMsg) of CustomValidator" + throwable.getMessage(), 0, throwable));
            }
        }
    }

    /**
     * This method is used to show the error message for either empty input or invalid phone number format
     *
     * @param p_editText - EditText
     * @param p_nullMsg  - String (error message for empty input)
     * @param p_invalidMsg - String (error message for invalid pattern)
     */
    public static void validatePhoneNumber(final Context p_context, final EditText p_editText, final String p_nullMsg, final String p_invalidMsg)
    {
        if (p_editText != null) {
            try {
                // Three digits with optional parentheses, an optional dash or space, three digits,
                // another optional separator, then 2 to 5 digits. "(555) 123-4567" matches.
                if ((Pattern.compile("^\\(?(\\d{3})\\)?[- ]?(\\d{3})[- ]?(\\d{2,5})$")).matcher(p_editText.getText().toString().trim()).matches() == false) {
                    if (p_editText.getText().toString().trim().length() > 0) {
                        m_isError = true;
                        p_editText.setError(p_invalidMsg);
                    }
                }
                if (p_nullMsg != null) validateForEmptyValue(p_editText, p_nullMsg);
            } catch (Throwable throwable) {
                if (throwable instanceof CustomException) throw throwUnchecked(throwable);
                CustomLogHandler.printErrorlog(throwable);
                throw throwUnchecked(new CustomException(TAG + " Error in validatePhoneNumber(EditText p_editText, String p_nullMsg, String p_invalidMsg) of CustomValidator" + throwable.getMessage(), 0, throwable));
            }
        }
    }

    /**
     * This method is used to show the error message for either empty input or invalid web url format
     *
     * @param p_context  - Context
     * @param p_editText - EditText
     * @param p_nullMsg  - String (error message for empty input)
     * @param p_invalidMsg - String (error message for invalid pattern)
     */
    public static void validateIsWebUrl(final Context p_context, final EditText p_editText, final String p_nullMsg, final String p_invalidMsg)
    {
        if (p_editText != null) {
            try {
                // android.util.Patterns exists from API level 8. Below that the pattern check is
                // skipped and only the empty check runs.
                if (Build.VERSION.SDK_INT >= 8){
                    if (Patterns.WEB_URL.matcher(p_editText.getText().toString().trim()).matches() == false) {
                        if (p_editText.getText().toString().trim().length() > 0) {
                            m_isError = true;
                            p_editText.setError(p_invalidMsg);
                        }
                    }
                }
                if (p_nullMsg != null) validateForEmptyValue(p_editText, p_nullMsg);
            } catch (Throwable throwable) {
                if (throwable instanceof CustomException) throw throwUnchecked(throwable);
                CustomLogHandler.printErrorlog(throwable);
                throw throwUnchecked(new CustomException(TAG + " Error in validateIsWebUrl(EditText p_editText, String p_nullMsg, String p_invalidMsg)" +
                        " of CustomValidator" + throwable.getMessage(), 0, throwable));
            }
        }
    }

    /**
     * This method is used to show the error message for either empty input or invalid domain name format
     *
     * @param p_context  - Context
     * @param p_editText - EditText
     * @param p_nullMsg  - String (error message for empty input)
     * @param p_invalidMsg - String (error message for invalid pattern)
     */
        public static void validateIsDomainName(final Context p_context, final EditText p_editText, final String p_nullMsg, final String p_invalidMsg)
    {
        if (p_editText != null) {
            try {
                if (Build.VERSION.SDK_INT >= 8){
                    if (Patterns.DOMAIN_NAME.matcher(p_editText.getText().toString().trim()).matches() == false) {
                        if (p_editText.getText().toString().trim().length() > 0) {
                            m_isError = true;
                            p_editText.setError(p_invalidMsg);
                        }
                    }
                }
                if (p_nullMsg != null) validateForEmptyValue(p_editText, p_nullMsg);
            } catch (Throwable throwable) {
                if (throwable instanceof CustomException) throw throwUnchecked(throwable);
                CustomLogHandler.printErrorlog(throwable);
                throw throwUnchecked(new CustomException(TAG + " Error in validateIsDomainName(EditText p_editText, String p_nullMsg," +
                        " String p_invalidMsg)" + " of CustomValidator" + throwable.getMessage(), 0, throwable));
            }
        }
    }

    /**
     * This method is used to show the error message for either empty input
     * or invalid IP Address format
     *
     * @param p_context  - Context
     * @param p_editText - EditText
     * @param p_nullMsg  - String (error message for empty input)
     * @param p_invalidMsg - String (error message for invalid pattern)
     */
    public static void validateIsIPAddress(final Context p_context, final EditText p_editText, final String p_nullMsg, final String p_invalidMsg)
    {
        if (p_editText != null) {
            try {
                if (Build.VERSION.SDK_INT >= 8) {
                    // Matches the dotted IPv4 form.
                    if (Patterns.IP_ADDRESS.matcher(p_editText.getText().toString().trim()).matches() == false) {
                        if (p_editText.getText().toString().trim().length() > 0) {
                            m_isError = true;
                            p_editText.setError(p_invalidMsg);
                        }
                    }
                }
                if (p_nullMsg != null) validateForEmptyValue(p_editText, p_nullMsg);
            } catch (Throwable throwable) {
                if (throwable instanceof CustomException) throw throwUnchecked(throwable);
                CustomLogHandler.printErrorlog(throwable);
                throw throwUnchecked(new CustomException(TAG + " Error in validateIsIPAddress(EditText p_editText, String p_nullMsg,String p_invalidMsg)" +
                        " of CustomValidator" + throwable.getMessage(), 0, throwable));
            }
        }
    }

    /**
     * This method is used to check the strength of password, password should have one digit from 0 to 9, one lower case letter,
     * one upper case letter, one special symbol (@#$%) and length at least 6 characters long but no more than 20 and
     * show the error message for either empty password or error for invalid password pattern
     *
     * @param p_context  - Context
     * @param p_editText - EditText
     * @param p_nullMsg  - String (error message for empty password)
     * @param p_invalidMsg - String (error message for invalid pattern)
     */
    public static void validateStrongPassword(final Context p_context, final EditText p_editText, final String p_nullMsg, final String p_invalidMsg)
    {
        if (p_editText != null) {
            try {
                // Each lookahead needs one digit, one lower-case letter, one upper-case letter and
                // one of @#$% somewhere in the text. The whole trimmed text must then be 6 to 20
                // characters of any kind. "Abc1@x" passes; "abc1@x" fails.
                if (Pattern.compile("((?=.*\\d)(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%]).{6,20})").matcher(p_editText.getText().toString().trim()).matches() == false) {
                    if (p_editText.getText().toString().trim().length() > 0) {
                        m_isError = true;
                        p_editText.setError(p_invalidMsg);
                    }
                }
                if (p_nullMsg != null) validateForEmptyValue(p_editText, p_nullMsg);
            } catch (Throwable throwable) {
                if (throwable instanceof CustomException) throw throwUnchecked(throwable);
                CustomLogHandler.printErrorlog(throwable);
                throw throwUnchecked(new CustomException(TAG + " Error in validateStrongPassword(EditText p_editText, String p_nullMsg,String p_invalidMsg)" +
                        " of CustomValidator" + throwable.getMessage(), 0, throwable));
            }
        }
    }

    /**
     * This method is used to check the validation of the text length and show error message
     *
     * @param p_editText        - EditText
     * @param p_nullMsg         - String (error message for empty input)
     * @param p_invalidMsg      - String (error message for invalid pattern)
     * @param p_minimumLength - int (minimum text length)
     * @param p_maximumLength - int (maximum text length)
     */
    public static void validateTextLength(EditText p_editText, int p_minimumLength, int p_maximumLength, String p_nullMsg, String p_invalidMsg)
    {
        // A zero for either bound skips the whole method, empty check included.
        if (p_editText != null && p_minimumLength != 0 && p_maximumLength != 0 && p_invalidMsg != null) {
            try {

                // Both bounds are inclusive and apply to the trimmed text. With min 3 and max 5,
                // "abc" and "abcde" pass and "ab" fails.
                if ((p_editText.getText().toString().trim().length() < p_minimumLength
                        || p_editText.getText().toString().trim().length() > p_maximumLength)) {
                    if (p_editText.getText().toString().trim().length() > 0) {
                        m_isError = true;
                        p_editText.setError(p_invalidMsg);
                    }
                }

                // With p_nullMsg set, the text must also match the numeric pattern, and failures
                // there reuse p_invalidMsg. The empty check runs inside that call.
                if (p_nullMsg != null) validateIsNumber(p_editText, p_nullMsg, p_invalidMsg);
            } catch (Throwable throwable) {
                if (throwable instanceof CustomException) throw throwUnchecked(throwable);
                CustomLogHandler.printErrorlog(throwable);
                throw throwUnchecked(new CustomException(TAG + " Error in validateNumberLength() of CustomValidator" + throwable.getMessage(), 0, throwable));
            }
        }
    }

    /**
     * This method is used to show the error message for the corresponding EditText if its input is not a valid
     * credit card number (Luhn checksum) or is empty
     *
     * @param p_context  - Context
     * @param p_editText - EditText
     * @param p_nullMsg  - String (error message for empty input)
     * @param p_invalidMsg - String (error message for invalid card number)
     */
    public static void validateIsCreditCardNumber(final Context p_context, final EditText p_editText, final String p_nullMsg, final String p_invalidMsg)
    {
        if (p_editText != null) {
            try {
                // Luhn checksum. Digits are read from the right, every second one is doubled, and
                // the total must be a multiple of 10. "79927398713" sums to 70 and passes.
                int sum = 0;
                try {
                    String ccNumber = p_editText.getText().toString().trim();
                    boolean alternate = false;
                    for (int i = ccNumber.length() - 1; i >= 0; i--) {
                        String str = ccNumber.substring(i, i + 1);
                        // Any non-digit, such as a space or a dash, throws here and marks the
                        // field invalid. The partial sum is still tested below, which may set the
                        // same message again.
                        int digit = Integer.parseInt(str);
                        if (alternate) {
                            digit *= 2;
                            if (digit > 9) {
                                // For doubled values 10 to 18, (d % 10) + 1 equals d - 9; for
                                // example 8 doubles to 16, which becomes 7.
                                digit = (digit % 10) + 1;
                            }
                        }
                        sum += digit;
                        alternate = !alternate;
                    }
                } catch (NumberFormatException exception) {
                    m_isError = true;
                    p_editText.setError(p_invalidMsg);
                }

                // Empty text leaves sum at 0 and passes, so only the empty check can flag it. "0"
                // also passes.
                if (sum % 10 != 0) {
                    m_isError = true;
                    p_editText.setError(p_invalidMsg);
                }

                if (p_nullMsg != null) validateForEmptyValue(p_editText, p_nullMsg);
            } catch (Throwable throwable) {
                if (throwable instanceof CustomException) throw throwUnchecked(throwable);
                CustomLogHandler.printErrorlog(throwable);
                throw throwUnchecked(new CustomException(TAG + " Error in validateIsCreditCardNumber(EditText p_editText, String p_nullMsg, " +
                        "String p_invalidMsg)" + " of CustomValidator" + throwable.getMessage(), 0, throwable));
            }
        }
    }

    /**
     * This method is used to check if given date is a valid date
     *
     * @param p_context  - Context
     * @param p_editText - EditText
     * @param p_nullMsg  - String (error message for empty input)
     * @param p_dateFormat - String
     * @param p_invalidMsg - String (error message for invalid pattern)
     */
    public static void isValidDate(final Context p_context, final EditText p_editText, final String p_nullMsg, final String p_dateFormat, final String p_invalidMsg) throws CustomException {

        if (p_editText != null) {
            SimpleDateFormat simpleDateFormat = null;
            try {
                simpleDateFormat = new SimpleDateFormat(p_dateFormat);
                simpleDateFormat.setLenient(false);
                // Not trimmed, unlike the other checks, so leading or trailing spaces fail the
                // shape test.
                String dateToValidate = p_editText.getText().toString();
                if (dateToValidate != null && dateToValidate.matches("\\d{4}-[01]\\d-[0-3]\\d")) {
                    simpleDateFormat.parse(dateToValidate);
                }else {
                    // Set before the empty check, so for empty text with p_nullMsg given, the
                    // empty message replaces this one.
                    p_editText.setError(p_invalidMsg);
                    m_isError = true;
                    if (p_nullMsg != null) validateForEmptyValue(p_editText, p_nullMsg);
                }
            } catch (ParseException ex) {
                // ParseException means a well-shaped but impossible date such as "2023-02-30". It
                // is reported on the field, not thrown.
                p_editText.setError(p_invalidMsg);
                m_isError = true;
            } catch (Throwable throwable) {
                // This also catches a CustomException thrown at the empty check above and wraps it
                // again.
                CustomLogHandler.printErrorlog(throwable);
                throw new CustomException(TAG + " Error in isValidDate(EditText p_editText, String p_nullMsg, " +
                        "String p_dateFormat,String p_invalidMsg)" +
                        " of CustomValidator", throwable);
            }
        }
    }

    /**
     * Throws the given throwable without declaring it
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException throwUnchecked(Throwable p_throwable) throws T {
        // Erasure makes the cast a no-op, so the same throwable is rethrown without a throws
        // clause.
        throw (T) p_throwable;
    }

}
