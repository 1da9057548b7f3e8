/*
 * Base for EMV records. It gives each object a tag-keyed store used through write, read and
 * delete, and reports which tags a class declares with TagField. The store and a subclass's own
 * fields are not linked, so a setter does not change what read returns.
 */
package com.pos.sdk.driver.device.emv;

import com.ralritro.api.response.CommandResponse;
import com.pos.sdk.util.ByteConverter;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * Each instance gets its own store from ByteConverter.newCommandResponse.
 */
public abstract class EmvEntity {
    private CommandResponse store = ByteConverter.newCommandResponse();

    public void write(int tag, byte[] value) {
        this.store.put(tag, value);
    }

    public byte[] read(int tag) {
        return this.store.getValue(tag);
    }

    public void delete(int tag) {
        this.store.removeTag(tag);
    }

    public CommandResponse getStore() {
        return this.store;
    }

    /**
     * Uses the runtime class only, so tags declared on a superclass are left out for a subclass
     * instance.
     */
    public Set getAnnotatedTags() {
        return collectAnnotatedTags(getClass());
    }

    // 收集类中带有TagField注解的字段所声明的标签
    public static Set collectAnnotatedTags(Class type) {
        Field[] fields = type.getDeclaredFields();
        HashSet tags = new HashSet();
        int count = fields.length;
        for (int j = 0; j < count; j++) {
            Field field = fields[j];
            TagField tagField = field.getAnnotation(TagField.class);
            // Fields without the annotation are skipped. A repeated tag appears once because the
            // result is a HashSet, and its iteration order is undefined.
            if (tagField != null)
                tags.add(tagField.tag());
        }
        return tags;
    }
}
