package w1;

import android.text.InputFilter;

/**
 * Input filters for the engine's edit text. Types follow Cocos2d-x's EditBox InputMode numbering.
 */
public class KeyboardFilters {
    private static final int EMAIL_ADDRESS = 1;
    private static final int NUMERIC = 2;
    private static final int PHONE_NUMBER = 3;
    private static final int URL = 4;
    private static final int DECIMAL = 5;
    private static final int SINGLE_LINE = 6;

    /**
     * One filter that drops the characters the type does not take; a hidden (secured) entry also
     * takes no line breaks. Empty when nothing is dropped.
     */
    public static InputFilter[] createFilters(int type, boolean isHidden) {
        if (!isHidden && (type < EMAIL_ADDRESS || type > SINGLE_LINE)) {
            return new InputFilter[0];
        }

        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            String rest = dest.subSequence(0, dstart) + "" + dest.subSequence(dend, dest.length());
            boolean hasSeparator = rest.indexOf('.') >= 0 || rest.indexOf(',') >= 0;
            StringBuilder kept = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (takes(type, isHidden, c, hasSeparator)) {
                    kept.append(c);
                    hasSeparator |= c == '.' || c == ',';
                }
            }

            return kept.length() == end - start ? null : kept.toString();
        };
        return new InputFilter[] {filter};
    }

    private static boolean takes(int type, boolean isHidden, char c, boolean hasSeparator) {
        boolean digit = c >= '0' && c <= '9';
        if ((isHidden || type == SINGLE_LINE) && (c == '\n' || c == '\r')) {
            return false;
        }

        switch (type) {
            case NUMERIC:
                return digit;
            case DECIMAL:
                return digit || (c == '.' || c == ',') && !hasSeparator;
            case PHONE_NUMBER:
                return digit || "+*#()- ".indexOf(c) >= 0;
            case EMAIL_ADDRESS:
            case URL:
                return !Character.isWhitespace(c);
            default:
                return true;
        }
    }
}
