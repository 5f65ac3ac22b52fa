// IDE stand-in: SQL dialect detection.
package com.intellij.jpa.ql.lang.inject

import com.intellij.jpa.jpb.model.util.module
import com.intellij.lang.Language
import com.intellij.psi.PsiElement

object JpaSqlDialectDetector {
  fun detectSqlDialect(element: PsiElement) = element.module().sqlDialect?.let(Language::findLanguageByID)
}
