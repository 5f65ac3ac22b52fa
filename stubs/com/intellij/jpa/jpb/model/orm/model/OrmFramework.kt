// IDE stand-in: ORM frameworks.
package com.intellij.jpa.jpb.model.orm.model

interface OrmFramework
