/*
 * Command that reloads the routes and returns whether the reload succeeded; param is ignored, and
 * deliverRouter must be set first.
 */
package com.altaza.moprocess.router;

import com.altaza.framework.base.ICommand;

public class MoRouterLoadCmd implements ICommand<Boolean> {
	private IDeliverRouter deliverRouter;
	
	public void setDeliverRouter(IDeliverRouter deliverRouter) {
		this.deliverRouter = deliverRouter;
	}
	
	@Override
	public Boolean execute(String param) throws Exception {
		return deliverRouter.loadRouters();
	}

}
