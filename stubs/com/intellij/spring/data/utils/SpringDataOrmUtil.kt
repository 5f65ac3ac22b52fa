// IDE stand-in: Spring Data ORM helpers and MongoDB framework.
package com.intellij.spring.data.utils

import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.jpa.jpb.model.util.module
import org.jetbrains.uast.UMethod

object SpringDataMongoDbOrmFramework : OrmFramework

object SpringDataOrmUtil {
  fun getRepositoryMethodOrmFramework(method: UMethod) = method.javaPsi.module().ormFramework
  fun isMongoDbFramework(framework: OrmFramework) = framework == SpringDataMongoDbOrmFramework
}
