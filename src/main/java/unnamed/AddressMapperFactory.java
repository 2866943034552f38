/*
 * Hands out AddressMapper objects: get() and createAddressMapper build a new mapper on every call,
 * while getInstance always returns the same factory.
 */
package unnamed;

import javax.inject.Provider;

public final class AddressMapperFactory implements Provider<AddressMapper> {

	public static AddressMapperFactory getInstance() {
		return InstanceHolder.getInstance();
	}

	public static AddressMapper createAddressMapper() {
		return new AddressMapper();
	}

	@Override
	public AddressMapper get() {
		return createAddressMapper();
	}

	/**
	 * The nested holder keeps the single factory, which the JVM creates when the holder class is
	 * first initialized.
	 */
	private static final class InstanceHolder {

		private final static AddressMapperFactory INSTANCE = new AddressMapperFactory();

		static AddressMapperFactory getInstance() {
			return INSTANCE;
		}

	}

}
