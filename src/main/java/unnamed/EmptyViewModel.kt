/*
 * BaseViewModel subclass that adds no state or behavior of its own.
 */
package unnamed

class EmptyViewModel: BaseViewModel()
