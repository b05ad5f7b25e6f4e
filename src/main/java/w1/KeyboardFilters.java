/*
 * Turns an edit box type into a character filter that trims each insertion down to what the type
 * accepts.
 */
package w1;

import android.text.InputFilter;

public class KeyboardFilters {
    /**
     * For Cocos2d-x's EditBox InputMode type (1 EMAIL_ADDRESS, 2 NUMERIC, 3 PHONE_NUMBER, 4 URL, 5 DECIMAL,
     * 6 SINGLE_LINE) one filter that drops the characters the type does not take; a hidden (secured)
     * entry also takes no line breaks. Empty when nothing is dropped.
     */
    public static InputFilter[] createFilters(int type, boolean isHidden) {
        // Types outside 1 to 6 get no filter unless the entry is hidden, since line breaks must
        // still be dropped there.
        if (!isHidden && (type < 1 || type > 6)) {
            return new InputFilter[0];
        }
        return new InputFilter[] {(source, start, end, dest, dstart, dend) -> {
            // The text around the replaced range, so a separator that is being overwritten doesn't
            // count as already present.
            String rest = dest.subSequence(0, dstart) + "" + dest.subSequence(dend, dest.length());
            boolean hasSeparator = rest.contains(".") || rest.contains(",");
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                boolean digit = c >= '0' && c <= '9', separator = c == '.' || c == ',';
                boolean takes = switch (type) {
                    case 2 -> digit;
                    case 3 -> digit || "+*#()- ".indexOf(c) >= 0;
                    // Only one separator is allowed overall. Typing "," after "1.5" keeps nothing,
                    // and pasting "1.2.3" into an empty box gives "1.23".
                    case 5 -> digit || separator && !hasSeparator;
                    case 1, 4 -> !Character.isWhitespace(c);
                    default -> true;
                };
                if (takes && !((isHidden || type == 6) && (c == '\n' || c == '\r'))) {
                    kept.append(c);
                    hasSeparator |= separator;
                }
            }
            // null tells Android to accept the source unchanged; otherwise the kept characters
            // replace it.
            return kept.length() == end - start ? null : kept.toString();
        }};
    }
}
