/*
 * Builds the query element for a Spring Data JDBC repository method from the query text that
 * Spring Data AOT generated for it. The method checks the method's ORM framework, asks
 * SpringAotUtil for the query, picks a SQL dialect, and then creates the element from the unquoted
 * text.
 */
package com.intellij.spring.boot.data.aot

import com.intellij.jpa.jpb.model.repository.AbstractRepositoryMethodQueryProvider
import com.intellij.jpa.ql.lang.inject.JpaSqlDialectDetector
import com.intellij.lang.Language
import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.spring.data.jdbc.orm.SpringDataJdbcOrmFramework
import com.intellij.spring.data.utils.SpringDataOrmUtil
import org.jetbrains.uast.UMethod

class AotRepositoryMethodQueryProvider : AbstractRepositoryMethodQueryProvider() {
  override fun getOrCreateQLStatement(uMethod: UMethod, entityClass: PsiClass?): PsiElement? {
    // Methods of any other ORM framework get null here.
    if (SpringDataOrmUtil.getRepositoryMethodOrmFramework(uMethod) != SpringDataJdbcOrmFramework) {
      return null
    }
    val queryString = SpringAotUtil.findAotQuery(uMethod, SpringDataJdbcOrmFramework) ?: return null
    // If no dialect is detected, the language with ID SQL is used; if that is not registered, no
    // element is created.
    val language = uMethod.sourcePsi?.let { JpaSqlDialectDetector.detectSqlDialect(it) } ?: (Language.findLanguageByID("SQL") ?: return null)

    // findAotQuery returns the raw JSON string text, which still has its outer quotes, so they are
    // removed here.
    return createQueryElementFromString(uMethod.javaPsi.project, ModuleUtilCore.findModuleForPsiElement(uMethod.javaPsi), language, getQueryName(uMethod), queryString.removeSurrounding("\""), null)
  }
}
