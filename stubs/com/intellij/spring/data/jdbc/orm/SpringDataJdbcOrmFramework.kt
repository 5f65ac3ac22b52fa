// IDE stand-in: Spring Data JDBC framework.
package com.intellij.spring.data.jdbc.orm

import com.intellij.jpa.jpb.model.orm.model.OrmFramework

object SpringDataJdbcOrmFramework : OrmFramework
