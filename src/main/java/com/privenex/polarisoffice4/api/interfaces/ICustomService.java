package com.privenex.polarisoffice4.api.interfaces;

/**
 * Custom service API.
 */
public interface ICustomService {

	/**
	 * Return the handle to a system-level service by name. The class of the
	 * returned object varies by the requested name. Call getSystemService of custom service.
	 * @param name name of the service
	 * @return system-level service
	 */
	public Object getSystemService(String name);
}
