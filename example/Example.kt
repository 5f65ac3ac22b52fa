// The host's part: opens a sample project and runs the AOT support on it.
import com.intellij.lang.Language
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiClass
import com.intellij.psi.PsiMethod
import com.intellij.spring.boot.data.aot.AotRepositoryMethodQueryProvider
import com.intellij.spring.boot.data.aot.SpringAotUtil
import com.intellij.spring.data.jdbc.orm.SpringDataJdbcOrmFramework
import org.jetbrains.uast.UMethod

/**
 * Files go in at fixed indexes: the two Java sources at 0 and 1 and the metadata at 2. Classes go
 * in as the repository at 0 and the implementation at 1. The test reads and replaces them by these
 * indexes.
 */
fun openSampleProject() = Project().apply {
  // Constructing the language registers it by id, and the instance itself is not kept.
  Language("SQL")
  module.ormFramework = SpringDataJdbcOrmFramework
  files += listOf("UserRepository.java", "UserRepositoryImpl__AotRepository.java").map { VirtualFile("com/example/$it", "") }
  files += VirtualFile("com/example/UserRepository.json", """{"methods": [
    {"name": "findByName", "query": {"query": "SELECT * FROM \"users\" WHERE name = :name"}},
    {"name": "countByAge", "query": {"query": "SELECT COUNT(*) FROM users WHERE age > :age"}}]}""")
  // CrudRepository starts with org.springframework.data. and ends with Repository, so
  // SpringDataUtil counts this class as a repository.
  classes += PsiClass(this, "com.example.UserRepository", files[0], "org.springframework.data.repository.CrudRepository")
  classes += PsiClass(this, "com.example.UserRepositoryImpl__AotRepository", files[1])
}

fun main() {
  val repository = openSampleProject().classes[0]
  // The !! throws when no implementation is found.
  val implementation = SpringAotUtil.findRepositoryAotImplementation(repository)!!
  println("AOT implementation: ${implementation.qualifiedName}")
  println("Its repository: ${SpringAotUtil.findRepositoryAotDeclaration(implementation)?.qualifiedName}")
  for (name in listOf("findByName", "countByAge")) {
    val statement = AotRepositoryMethodQueryProvider().getOrCreateQLStatement(UMethod(PsiMethod(name, repository)), null)
    println("$name: ${statement?.text} (${statement?.language?.id})")
  }
}
