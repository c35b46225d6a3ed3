/*
 * Writes exactly one value for the current field through a ValueWriter, and the instance is reused
 * from field to field. prepare must run before each field: it resets the one-value guard and sets
 * the descriptor and skipDefaults flag. Each add then checks the guard and forwards the value to
 * the writer with those settings.
 */
package app.encoding;

import a8.EncodingException;
import a8.FieldDescriptor;
import a8.ValueEncoderContext;

import java.io.IOException;

class SingleValueEncoder implements ValueEncoderContext {
    private final ValueWriter writer;
    private FieldDescriptor context;
    private boolean hasValue = false;
    private boolean skipDefaults = false;

    SingleValueEncoder(ValueWriter writer) {
        this.writer = writer;
    }

    /**
     * The first call sets the flag, so a second add of either type before the next prepare throws
     * EncodingException.
     */
    private void checkNotEncoded() {
        if (hasValue) {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        hasValue = true;
    }

    @Override
    public ValueEncoderContext add(String value) throws IOException {
        checkNotEncoded();
        writer.writeString(context, value, skipDefaults);
        return this;
    }

    /**
     * Until the first prepare, context is null and skipDefaults is false.
     */
    void prepare(FieldDescriptor context, boolean skipDefaults) {
        hasValue = false;
        this.context = context;
        this.skipDefaults = skipDefaults;
    }

    @Override
    public ValueEncoderContext add(boolean value) throws IOException {
        checkNotEncoded();
        writer.writeBoolean(context, value, skipDefaults);
        return this;
    }
}
