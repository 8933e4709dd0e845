/*
 * Plays three roles around one stored message: an emoji span callback that flags a matching glyph,
 * a Gson object constructor that always fails, and for kind 5 a bracketed label.
 */
package app.camera2;

import android.text.TextUtils;

import com.google.gson.JsonIOException;
import com.google.gson.internal.ObjectConstructor;

import emoji.EmojiGlyph;
import emoji.SpanCallback;

public final class ErrorThrowingHandler implements SpanCallback, ObjectConstructor {

    public final int kind;
    public String message;

    public ErrorThrowingHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object getInstance() {

        return this;
    }

    @Override
    public final boolean matchSequence(CharSequence sequence, int start, int end, EmojiGlyph glyph) {

        // On a match the glyph keeps its low two state bits and gains bit value 4, so state 9
        // becomes 1 | 4 = 5, and the method returns false; any other text returns true.
        if (TextUtils.equals(sequence.subSequence(start, end), this.message)) {
            glyph.state = glyph.state & 3 | 4;
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final Object construct() {

       // Every call throws, carrying the stored message.
       throw new JsonIOException(this.message);
    }

    public final String toString() {

        switch (this.kind) {
            case 5:
                // Kind 5 renders message "abc" as "<abc>"; every other kind falls back to
                // Object.toString.
                StringBuilder builder = new StringBuilder("<");
                builder.append(this.message);
                builder.append('>');
                return builder.toString();
            default:
                return super.toString();
        }
    }

    public ErrorThrowingHandler(String message, int kind) {
        this.kind = kind;
        this.message = message;
    }
}
