package com.pos.sdk.driver.device.emv;

import com.ralritro.api.response.CommandResponse;
import com.pos.sdk.util.ByteConverter;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * Each instance gets its own store from ByteConverter.createResponse.
 */
public abstract class EmvEntity {
    private CommandResponse store = ByteConverter.newCommandResponse();

    public void write(int paramInt, byte[] paramArrayOfByte) {
        this.store.put(paramInt, paramArrayOfByte);
    }

    public byte[] read(int paramInt) {
        return this.store.getValue(paramInt);
    }

    public void delete(int paramInt) {
        this.store.removeTag(paramInt);
    }

    public CommandResponse getStore() {
        return this.store;
    }

    /**
     * Uses the runtime class, so a subclass reports only the tags on the fields it declares
     * itself.
     */
    public Set getAnnotatedFields() {
        return collectAnnotatedFields(getClass());
    }

    // 收集类中带有TagField注解的字段所声明的标签
    public static Set collectAnnotatedFields(Class paramClass) {
        // getDeclaredFields leaves out inherited fields. TagField must have runtime retention for
        // getAnnotation to see it.
        Field[] localObject = paramClass.getDeclaredFields();
        // A set, so two fields with the same tag give one entry. The order is not kept, and a
        // class with no annotated fields gives an empty set.
        HashSet localHashSet = new HashSet();
        int i = localObject.length;
        for (int j = 0; j < i; j++) {
            Field localField = localObject[j];
            TagField localTagField = localField.getAnnotation(TagField.class);
            if (localTagField != null)
                localHashSet.add(localTagField.tag());
        }
        return localHashSet;
    }
}
