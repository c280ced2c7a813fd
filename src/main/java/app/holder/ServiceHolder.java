/*
 * Each call to install replaces the static instance with a fresh holder that wraps the given
 * service, and returns that service.
 */
package app.holder;

public class ServiceHolder {
	public static ServiceHolder instance;

	public static Service install(Service service) {
		instance = new ServiceHolder();
		instance.service = service;
		return service;
	}
	public Service service;
}
