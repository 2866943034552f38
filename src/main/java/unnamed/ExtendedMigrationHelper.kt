/*
 * An open subclass of BaseMigrationHelper that adds no members of its own.
 */
package unnamed

internal open class ExtendedMigrationHelper : BaseMigrationHelper() {

}
