// Stand-in for Realm's @PrimaryKey (Realm needs its Android native library and build transformer):
// marks the field that Realm.insertOrUpdate keys stored objects by.
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
