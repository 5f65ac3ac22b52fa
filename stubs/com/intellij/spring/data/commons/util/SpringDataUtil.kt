// IDE stand-in: Spring Data helpers.
package com.intellij.spring.data.commons.util

import com.intellij.psi.PsiClass

object SpringDataUtil {
  fun isRepository(psiClass: PsiClass?): Boolean = psiClass != null && psiClass.supers.any { name ->
    name.startsWith("org.springframework.data.") && name.endsWith("Repository") || isRepository(psiClass.project.classes.find { it.qualifiedName == name })
  }
}
