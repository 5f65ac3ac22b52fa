/*
 * Finds Spring Data AOT artifacts for repository interfaces: the generated implementation class,
 * named by adding a fixed suffix, its declaring interface, and the JSON metadata file that holds a
 * repository's queries. Every lookup is limited to the repository's own package, without
 * subpackages. findAotQuery combines the parts: getAotJsons maps the file's repository classes to
 * JSON files by simple name, the entry for the method's class is chosen, and findQuery pulls that
 * method's query text out of it.
 */
package com.intellij.spring.boot.data.aot

import com.intellij.jpa.jpb.model.orm.model.OrmFramework
import com.intellij.jpa.jpb.model.repository.RepositorySearch
import com.intellij.jpa.jpb.model.util.module
import com.intellij.json.psi.JsonArray
import com.intellij.json.psi.JsonFile
import com.intellij.json.psi.JsonObject
import com.intellij.openapi.module.Module
import com.intellij.openapi.util.text.StringUtil
import com.intellij.psi.JavaPsiFacade
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiFile
import com.intellij.psi.PsiManager
import com.intellij.psi.search.FilenameIndex
import com.intellij.psi.search.GlobalSearchScope
import com.intellij.psi.search.PackageScope
import com.intellij.spring.data.commons.util.SpringDataUtil
import com.intellij.spring.data.utils.SpringDataOrmUtil
import org.jetbrains.uast.UFile
import org.jetbrains.uast.UMethod
import org.jetbrains.uast.getContainingUClass
import org.jetbrains.uast.getContainingUFile

object SpringAotUtil {
  const val REPOSITORY_IMPL_AOT_SUFFIX: String = "Impl__AotRepository"

  private const val METHODS_PROPERTY = "methods"
  private const val NAME_PROPERTY = "name"
  private const val QUERY_PROPERTY = "query"
  private const val FILTER_PROPERTY = "filter"


  /**
   * For example, com.example.UserRepository resolves to
   * com.example.UserRepositoryImpl__AotRepository in the same package.
   */
  fun findRepositoryAotImplementation(psiClass: PsiClass): PsiClass? {
    val scope = getPackageScope(psiClass) ?: return null
    val fqn = psiClass.qualifiedName
    // repositories that are extended by other repositories have no AOT implementation of their own
    if (fqn != null && !RepositorySearch.getInstance(psiClass.project).getRepositoriesByParent(scope, fqn).isEmpty()) return null

    return JavaPsiFacade.getInstance(psiClass.project).findClass("$fqn$REPOSITORY_IMPL_AOT_SUFFIX", scope)
  }

  /**
   * This reverses findRepositoryAotImplementation by stripping the suffix and resolving the
   * remaining name in the same package; a class without the suffix gives null.
   */
  fun findRepositoryAotDeclaration(psiClass: PsiClass): PsiClass? {
    val scope = getPackageScope(psiClass) ?: return null
    val fqn = psiClass.qualifiedName ?: return null
    if (!fqn.endsWith(REPOSITORY_IMPL_AOT_SUFFIX)) return null
    return JavaPsiFacade.getInstance(psiClass.project).findClass(fqn.removeSuffix(REPOSITORY_IMPL_AOT_SUFFIX), scope)
  }

  fun getPackageScope(psiClass: PsiClass): GlobalSearchScope? {
    val packageName = psiClass.qualifiedName?.let { StringUtil.getPackageName(it) } ?: return null
    val psiPackage = JavaPsiFacade.getInstance(psiClass.project).findPackage(packageName) ?: return null

    // Passing false leaves out subpackages, so only classes and files directly in the package
    // match.
    return PackageScope.packageScope(psiPackage, false)
  }

  /**
   * A caller can build precalculatedAotJsons once with getAotJsons and reuse it for many methods;
   * otherwise the map is rebuilt on every call.
   */
  fun findAotQuery(repositoryMethod: UMethod,
                   ormFramework: OrmFramework,
                   precalculatedAotJsons: Map<String, PsiFile>? = null): String? {
    // methods with an explicit @Query are not taken from the AOT metadata
    if (repositoryMethod.uAnnotations.any {
        it.qualifiedName in listOf("org.springframework.data.jpa.repository.Query", "org.springframework.data.jdbc.repository.query.Query")
      }) return null
    val uClass = repositoryMethod.getContainingUClass() ?: return null
    val aotJsons = precalculatedAotJsons ?: getAotJsons(uClass.getContainingUFile() ?: return null, uClass.javaPsi.module() ?: return null)

    // The map is keyed by simple class name, so the method's own class selects its JSON file.
    val aotJsonFile = aotJsons[uClass.javaPsi.name ?: return null] as? JsonFile ?: return null
    // A reused map can hold PSI that has since become invalid, so such files are skipped.
    if (!aotJsonFile.isValid()) return null
    // method names are matched against the raw JSON text, which includes the quotes
    return findQuery("\"${repositoryMethod.name}\"", aotJsonFile, ormFramework)
  }

  fun getAotJsons(uFile: UFile, module: Module): Map<String, PsiFile> {
    val result = HashMap<String, PsiFile>()
    var scope: GlobalSearchScope? = null
    for (uClass in uFile.classes) {
      val psiClass = uClass.javaPsi
      if (!SpringDataUtil.isRepository(psiClass)) continue
      // The scope comes from the first repository class and is reused for the rest, because the
      // classes of one file share a package.
      val packageScope = scope ?: getPackageScope(psiClass)?.also { scope = it } ?: continue
      val className = psiClass.name ?: continue
      // Only the first file named after the class is kept, and later matches are ignored.
      for (virtualFile in FilenameIndex.getVirtualFilesByName("${psiClass.name}.json", packageScope)) {
        val file = PsiManager.getInstance(module.project).findFile(virtualFile) ?: continue
        result[className] = file
        break
      }
    }

    return result
  }

  fun findQuery(methodName: String, jsonFile: JsonFile, ormFramework: OrmFramework): String? {
    val root = jsonFile.topLevelValue as? JsonObject ?: return null
    val methods = root.findProperty(METHODS_PROPERTY)?.value as? JsonArray ?: return null
    for (value in methods.valueList) {
      val method = value as? JsonObject ?: continue
      if (method.findProperty(NAME_PROPERTY)?.value?.text != methodName) continue
      // The first entry with a matching name decides the result: if its query is not an object,
      // null is returned and later entries are not checked.
      val queryObj = method.findProperty(QUERY_PROPERTY)?.value as? JsonObject ?: return null
      // MongoDB metadata keeps the query under filter, and other frameworks keep it under a nested
      // query property.
      val query = if (SpringDataOrmUtil.isMongoDbFramework(ormFramework)) {
        queryObj.findProperty(FILTER_PROPERTY)?.value?.text
      } else {
        queryObj.findProperty(QUERY_PROPERTY)?.value?.text
      }
      // Escaped quotes are removed but the outer ones stay, so the raw text "select \"id\" from t"
      // becomes "select id from t".
      return query?.replace("\\\"", "")
    }
    return null
  }
}
