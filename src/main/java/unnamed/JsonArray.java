package unnamed;

import java.util.Vector;

public final class JsonArray
{
    /**
     * The arrayList where the JSONArray's items are kept.
     */
    private Vector myArrayList;

    /**
     * Construct an empty JSONArray.
     */
    public JsonArray()
    {
        this.myArrayList = new Vector();
    }

    /**
     * Construct a JSONArray from a JSONTokener.
     *
     * @param x
     *            A JSONTokener
     * 
     * @throws JsonException
     *             If there is a syntax error.
     */
    public JsonArray(JsonTokener x) throws JsonException
    {
        this();
        if (x.nextChar() != '[')
            throw x.syntaxError("A JSONArray text must start with '['");

        // The first character after '[' is checked first, so "[]" yields an empty array without
        // reading any value.
        if (x.nextChar() == ']')
            return;
        x.next();
        for (;;)
        {
            // A comma where a value should be records a null element, so "[1,,2]" has size 3 with
            // a null in the middle.
            if (x.nextChar() == ',')
            {
                x.next();
                myArrayList.addElement(null);
            }
            else
            {
                x.next();
                myArrayList.addElement(x.nextValue());
            }
            switch (x.nextChar())
            {
                // A semicolon is accepted as a separator exactly like a comma.
                case ';':
                case ',':
                    // A separator followed directly by ']' ends the array, so a trailing comma
                    // adds no extra element.
                    if (x.nextChar() == ']')
                        return;
                    x.next();
                    break;
                case ']':
                    return;
                default:
                    throw x.syntaxError("Expected a ',' or ']'");
            }
        }
    }


    /**
     * Get the object value associated with an index.
     *
     * @param index
     *            The index must be between 0 and size() - 1.
     *
     * @return An object value.
     *
     * @throws JsonException
     *             If there is no value for the index.
     */
    public final Object get(int index) throws JsonException
    {
        // Out-of-range indexes and stored nulls are treated alike; both throw rather than return
        // null.
        Object o = index >= 0 && index < myArrayList.size() ? myArrayList.elementAt(index) : null;
        if (o == null)
            throw new JsonException("JSONArray[" + index + "] not found.");
        return o;
    }

    /**
     * Get the number of elements in the JSONArray, included nulls.
     *
     * @return The length (or size).
     */
    public final int size()
    {
        return this.myArrayList.size();
    }
}
