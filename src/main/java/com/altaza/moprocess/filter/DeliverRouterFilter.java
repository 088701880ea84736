/*
 * A chain filter that fills routing fields on an MO deliver and picks the module that will handle
 * its client. It looks up a route entity for the deliver and copies the client, product, service
 * code, message type and province from it. It then asks the same router for the module id of the
 * newly set client id. The module id, or an error code, is written onto the MopFilterObject, and
 * the boolean return tells the chain whether to continue.
 */
package com.altaza.moprocess.filter;

import com.altaza.base.persist.Deliver;
import com.altaza.moprocess.MopFilterObject;
import com.altaza.moprocess.router.DeliverRouterEntity;
import com.altaza.moprocess.router.IDeliverRouter;
import com.techcenter.util.chain.ISimpleFilter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 描述信息：根据上行消息通道、机构等信息设置相关的上行路由信息
 */
public class DeliverRouterFilter implements ISimpleFilter {

    private static final Logger logger = LoggerFactory.getLogger(DeliverRouterFilter.class);

    private IDeliverRouter deliverRouter;

    public DeliverRouterFilter() {
    }

    public IDeliverRouter getDeliverRouter() {
        return deliverRouter;
    }

    public void setDeliverRouter(IDeliverRouter deliverRouter) {
        this.deliverRouter = deliverRouter;
    }

    /**
     * 调用接口来实现相关类的业务功能
     * <br/><b>参数说明：</b>
     *
     * @param object 被处理的对象
     * @return 如果返回true则继续处理，如果返回false则停止执行后面的链
     */
    public boolean dealObject(Object object) {
        // Any object that is not a MopFilterObject stops the chain without setting success or an
        // error code.
        if (!isMatch(object))
            return false;   //不匹配
        MopFilterObject mopFilterObject = (MopFilterObject) object;   //向下转型
        if (getDeliverRoute(mopFilterObject))
            return true;
        return false;

    }

    /**
     * 判断是否满足本过滤器
     * <br/><b>参数说明：</b>
     *
     * @param object 待判断的对象
     * @return 是MopFilterObject时返回true
     */
    private boolean isMatch(Object object) {
        if (object instanceof MopFilterObject) {
            return true;
        }
        return false;
    }

    /**
     * 根据通道、号码等配置信息获取下家路由
     *
     * @param mopFilterObject 待处理的过滤对象
     * @return 路由和鉴权都成功时返回true
     */
    private boolean getDeliverRoute(MopFilterObject mopFilterObject) {
        Deliver deliver = mopFilterObject.getDeliver();
        // A null deliver likewise stops the chain without touching success or the error code.
        if (deliver == null) return false;
        // The injected IDeliverRouter decides the route and must be set before the first call.
        DeliverRouterEntity entity = deliverRouter.searchOrderEntity(deliver);
        if (entity == null) {
           /*
            * 上行消息没有设置路由，属异常数据 ;
            * 将其丢弃
            */
            mopFilterObject.setSuccess(false);
            mopFilterObject.setErrorCode(-12);
            if (logger.isWarnEnabled()) {
                logger.warn("上行路由失败：" + deliver);
            }
            return false;
        } else {
            deliver.setClientID(entity.getCoagentID());
            deliver.setProductID(entity.getProductID());
            deliver.setServicecodeID(entity.getServiceCodeID());
            // Both values are unboxed through shortValue and byteValue, so a null in the route
            // entity throws NullPointerException here.
            deliver.setMessageType(entity.getMessageType().shortValue());
            deliver.setProvinceID(entity.getProvinceID().byteValue());
            if(null == deliver.getLinkID())
                deliver.setLinkID("");  //处理数据库不能为空的错误
        }

        // This lookup must come after the route is applied, because it uses the client id the
        // route just set.
        Short moduleId = deliverRouter.getModuleId(deliver.getClientID());
        if (moduleId == null) {// 如果返回的moduleID为空则鉴权返回失败
            mopFilterObject.setSuccess(false);
            mopFilterObject.setErrorCode(-16);
            if (logger.isWarnEnabled()) {
                logger.warn("客户端鉴权信息失败,客户Id：" + deliver.getClientID());
            }
            return false;
        } else {
            // The listener later passes this id to succ2Bus as the processing module recorded on
            // the deliver.
            mopFilterObject.setModuleId(moduleId);
        }
        // Success is set only after both lookups pass; each failure path above returns false with
        // its own code, -12 for no route and -16 for no module.
        mopFilterObject.setSuccess(true);
        return true;
    }
}
