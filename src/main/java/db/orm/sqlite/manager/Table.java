/*
 * Runtime-retained annotation on an entity class, naming its table (value) and primary-key column
 * (key).
 */
package db.orm.sqlite.manager;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 实体对应的表名及其主键列
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Table {
    String value();

    String key();
}
