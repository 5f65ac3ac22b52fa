/*
 * Runs SpringAotUtil and AotRepositoryMethodQueryProvider against the sample from
 * openSampleProject. Each instance builds its own project in a field initializer, so the classes,
 * files and module settings a test changes stay inside that test. The helpers make a UMethod on
 * the sample repository with optional annotations, look up its AOT query under JDBC, create its
 * statement, or swap the metadata text. The tests cover lookups in both directions, query text,
 * statement language, and the inputs that give null.
 */
package com.intellij.spring.boot.data.aot

import com.intellij.lang.Language
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import com.intellij.spring.data.jdbc.orm.SpringDataJdbcOrmFramework
import com.intellij.spring.data.utils.SpringDataMongoDbOrmFramework
import openSampleProject
import org.jetbrains.uast.UClass
import org.jetbrains.uast.UFile
import org.jetbrains.uast.UMethod
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class SpringAotTest {
  private val project = openSampleProject()
  private val repository = project.classes[0]

  private fun method(name: String = "findByName", vararg annotations: String) = UMethod(PsiMethod(name, repository, *annotations))
  private fun query(method: UMethod = method()) = SpringAotUtil.findAotQuery(method, SpringDataJdbcOrmFramework)
  private fun statement() = AotRepositoryMethodQueryProvider().getOrCreateQLStatement(method(), null)
  /**
   * List.set swaps the metadata file at index 2 in place, so later lookups read the new text.
   */
  private fun metadata(json: String) = project.files.set(2, VirtualFile("com/example/UserRepository.json", json))

  @Test fun findsAotImplementation() = assertEquals(project.classes[1], SpringAotUtil.findRepositoryAotImplementation(repository))

  @Test fun findsAotDeclaration() = assertEquals(repository, SpringAotUtil.findRepositoryAotDeclaration(project.classes[1]))

  /**
   * The expected value keeps its quotes: it matches the JSON text of the query value, not its
   * string content.
   */
  @Test fun findsAotQuery() = assertEquals("\"SELECT * FROM users WHERE name = :name\"", query())

  @Test fun createsSqlStatement() = assertEquals("SQL: SELECT * FROM users WHERE name = :name", statement()?.run { "${language?.id}: $text" })

  @Test fun repositoryExtendedInItsPackageHasNoAotImplementation() {
    project.classes += PsiClass(project, "com.example.admin.AdminRepository", VirtualFile("com/example/admin/AdminRepository.java", ""), repository.qualifiedName)
    assertEquals(project.classes[1], SpringAotUtil.findRepositoryAotImplementation(repository))
    // This class sits in the repository's own package and shares its file, unlike the admin
    // subpackage above, which left the lookup unchanged.
    project.classes += PsiClass(project, "com.example.AdminRepository", project.files[0], repository.qualifiedName)
    assertNull(SpringAotUtil.findRepositoryAotImplementation(repository))
  }

  @Test fun queryIsNullWhenNotInMetadata() {
    for (annotation in listOf("jpa.repository", "jdbc.repository.query")) assertNull(query(method("findByName", "org.springframework.data.$annotation.Query")))
    assertNull(query(method("deleteByName")))
    // These are read while the original metadata is still in place, then passed in explicitly
    // below after that file has been replaced.
    val jsons = SpringAotUtil.getAotJsons(UFile(listOf(UClass(repository))), project.module)
    // The name appears twice, and its first entry has no query.
    metadata("""{"methods":[{"name":"findByName"},{"name":"findByName","query":{"query":"SELECT 1"}}]}""")
    assertNull(query())
    assertNull(SpringAotUtil.findAotQuery(method(), SpringDataJdbcOrmFramework, jsons))
    metadata("not json")
    assertNull(query())
  }

  @Test fun mongoDbReadsFilter() {
    metadata("""{"methods":[{"name":"findByName","query":{"filter":"{}"}}]}""")
    assertEquals("\"{}\"", SpringAotUtil.findAotQuery(method(), SpringDataMongoDbOrmFramework))
  }

  @Test fun statementFollowsModule() {
    project.module.sqlDialect = Language("PostgreSQL").id
    assertEquals("PostgreSQL", statement()?.language?.id)
    project.module.ormFramework = SpringDataMongoDbOrmFramework
    assertNull(statement())
  }
}
