/*
 * Supplies Moshi adapters for TimeDuration values and picks the time unit from the annotations on
 * the field or parameter. create first checks the target type, then compares each annotation's
 * Java class with the set of unit annotations and builds a TimeDurationAdapter for the first
 * match. Without a match it falls back to milliseconds.
 */
package unnamed;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import ir.tapsell.mediation.core.utils.common.Days;
import ir.tapsell.mediation.core.utils.common.Hours;
import ir.tapsell.mediation.core.utils.common.Millis;
import ir.tapsell.mediation.core.utils.common.Minutes;
import ir.tapsell.mediation.core.utils.common.Seconds;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Set;

public final class DurationAdapterFactory implements AdapterFactory {

    public static final DurationAdapterFactory instance = new DurationAdapterFactory();

    public static final Set durationTypes = SetBuilders.setOf(new Class[]{
            Millis.class,
            Seconds.class,
            Minutes.class,
            Hours.class,
            Days.class});

    @Override
    public JsonAdapter create(Type targetType, Set annotations, Moshi moshi) {
        // These getClass calls throw NullPointerException on a null argument before any other work
        // is done.
        targetType.getClass();
        annotations.getClass();
        // Returning null tells Moshi this factory does not handle the type, so Moshi asks the next
        // factory.
        if (!targetType.equals(TimeDuration.class)) return null;

        for (Annotation annotation : (Set<Annotation>) annotations) {
            for (Class type : (Set<Class>) durationTypes) {
                annotation.getClass();
                Class klass = annotation.annotationType();
                klass.getClass();

                Class javaMappedType = KotlinHelpers.javaClassOf(KotlinReflection.kotlinClassOf(klass));
                if (javaMappedType.equals(type)) {
                    return new TimeDurationAdapter(type);
                }
            }
        }
        // Reached when no annotation names a unit, including when the set is empty. For example,
        // an unannotated TimeDuration field is read and written as Millis.
        return new TimeDurationAdapter(Millis.class);
    }
}
