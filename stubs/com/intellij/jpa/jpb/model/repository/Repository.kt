// IDE stand-in: JPA repository support.
package com.intellij.jpa.jpb.model.repository

import com.intellij.lang.Language
import com.intellij.openapi.module.Module
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiElement
import com.intellij.psi.search.GlobalSearchScope
import org.jetbrains.uast.UMethod

class RepositorySearch(val project: Project) {
  fun getRepositoriesByParent(scope: GlobalSearchScope, fqn: String) = project.classes.filter { fqn in it.supers && scope.contains(it.virtualFile!!) }
  companion object { fun getInstance(project: Project) = RepositorySearch(project) }
}

abstract class AbstractRepositoryMethodQueryProvider {
  abstract fun getOrCreateQLStatement(uMethod: UMethod, entityClass: PsiClass?): PsiElement?

  fun getQueryName(uMethod: UMethod) = "${uMethod.javaPsi.containingClass.name}.${uMethod.name}"

  fun createQueryElementFromString(project: Project, module: Module?, language: Language, name: String, query: String, context: PsiElement?) = PsiElement(project, text = query, language = language)
}
