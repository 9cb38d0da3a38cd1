package unnamed;

/**
 * Reads a JSON text one character or one value at a time for JsonArray.
 */
public final class JsonTokener
{
    private String text;
    private int index = 0;

    public JsonTokener(String text)
    {
        this.text = text;
    }

    /**
     * Returns the next character, or 0 past the end of the text.
     */
    private char read()
    {
        return index++ < text.length() ? text.charAt(index - 1) : 0;
    }

    /**
     * Gives the last character read back, so that it is read again.
     */
    public final void next()
    {
        index--;
    }

    /**
     * Returns the next character that is not white space, or 0 past the end of the text.
     */
    public final char nextChar()
    {
        char c;
        do
        {
            c = read();
        } while (c != 0 && c <= ' ');
        return c;
    }

    /**
     * Reads a quoted string, an array, true, false, null (returned as null), a number or an
     * unquoted word.
     */
    public final Object nextValue() throws JsonException
    {
        char c = nextChar();
        if (c == '"' || c == '\'')
            return nextString(c);
        if (c == '[')
        {
            next();
            return new JsonArray(this);
        }
        StringBuffer sb = new StringBuffer();
        while (c > ' ' && ",;]".indexOf(c) < 0)
        {
            sb.append(c);
            c = read();
        }
        next();
        String s = sb.toString();
        if (s.length() == 0)
            throw syntaxError("Missing value");
        if (s.equals("true"))
            return Boolean.TRUE;
        if (s.equals("false"))
            return Boolean.FALSE;
        if (s.equals("null"))
            return null;
        try
        {
            return Integer.valueOf(s);
        }
        catch (NumberFormatException e)
        {
        }
        try
        {
            return Double.valueOf(s);
        }
        catch (NumberFormatException e)
        {
            return s;
        }
    }

    private String nextString(char quote) throws JsonException
    {
        StringBuffer sb = new StringBuffer();
        for (;;)
        {
            char c = read();
            if (c == 0 || c == '\n' || c == '\r')
                throw syntaxError("Unterminated string");
            if (c == quote)
                return sb.toString();
            if (c == '\\')
            {
                c = read();
                if (c == 'u')
                {
                    try
                    {
                        c = (char) Integer.parseInt(text.substring(index, index + 4), 16);
                        index += 4;
                    }
                    catch (RuntimeException e)
                    {
                        throw syntaxError("Illegal escape");
                    }
                }
                else if ("bfnrt".indexOf(c) >= 0)
                {
                    c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                }
            }
            sb.append(c);
        }
    }

    public final JsonException syntaxError(String message)
    {
        return new JsonException(message + " at character " + index);
    }
}
