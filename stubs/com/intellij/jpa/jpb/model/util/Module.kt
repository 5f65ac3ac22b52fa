// IDE stand-in: JPA PSI helpers.
package com.intellij.jpa.jpb.model.util

import com.intellij.openapi.module.ModuleUtilCore
import com.intellij.psi.PsiElement

fun PsiElement.module() = ModuleUtilCore.findModuleForPsiElement(this)
