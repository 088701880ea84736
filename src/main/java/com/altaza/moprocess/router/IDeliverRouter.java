/*
 * Declares route reloading, route choice for a Deliver, and client-to-module ID lookup.
 */
package com.altaza.moprocess.router;

import com.altaza.base.persist.Deliver;

public interface IDeliverRouter {
	
	public boolean loadRouters();
	
	public DeliverRouterEntity searchOrderEntity(Deliver deliver);

	public Short getModuleId(int clientId);
}
