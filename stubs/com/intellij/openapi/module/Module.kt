// IDE stand-in: modules.
package com.intellij.openapi.module

import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiElement

class Module(val project: Project) {
  var ormFramework: OrmFramework? = null
  var sqlDialect: String? = null
}

object ModuleUtilCore {
  /**
   * Never null here, while the IDE returns null for elements outside any module.
   */
  fun findModuleForPsiElement(element: PsiElement) = element.project.module
}
