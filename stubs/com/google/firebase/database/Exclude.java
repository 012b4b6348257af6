// Replaces com.google.firebase.database.Exclude of the Firebase Realtime Database SDK, which is
// not served in a form that fits this android.support code. User and Attributes mark members with
// it that an object mapping must skip; nothing here maps objects, so it is a plain marker.
package com.google.firebase.database;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.FIELD})
public @interface Exclude {
}
