/*
 * Consumes queue messages that carry a Deliver's SID as a Long, reads the entity from the module's
 * hub, and runs it through the filter chain wrapped in a MopFilterObject. On success the deliver
 * is saved back to the hub marked as processed, with the module id the chain picked, unless the
 * client's verify settings forbid returning it, in which case it is discarded. On failure the
 * error code is copied onto the deliver, the shared counter in MopDataGather is incremented, and
 * the deliver is logged and discarded. The module, data gatherer and save logger must be set
 * before any message arrives.
 */
package com.altaza.moprocess;

import com.altaza.base.IEntity;
import com.altaza.base.IHub;
import com.altaza.base.ISaveLogger;
import com.altaza.base.entity.DeliverPhase;
import com.altaza.base.persist.CoreVisitor;
import com.altaza.base.persist.Deliver;
import com.altaza.clientinfo.ClientVerifyBase;
import com.altaza.clientinfo.ClientVerifyServiceUtil;
import com.altaza.clientinfo.IClientVerifyService;
import com.techcenter.msgqueue.SimpleMsgDeal;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 上行运营商MO消息处理完成监听器
 */
public class MopDeliverListener extends SimpleMsgDeal<MopFilterObject> {

    private static final Logger logger = LoggerFactory.getLogger(MopDeliverListener.class);

    private MoProcessModule module;
    private MopDataGather dataGather;
    private ISaveLogger saveLogger;//数据日志记录器
    private IClientVerifyService verifyService;

    public MopDeliverListener() {
    }

    /**
     * 设置客户端鉴权数据服务接口
     *
     * @param verifyService 鉴权数据服务接口
     */
    public void setVerifyService(IClientVerifyService verifyService) {
        this.verifyService = verifyService;
    }

    /**
     * 处理消息，内容为Deliver的SID
     *
     * @param msg 消息对象
     */
    public void onMessage(Object msg) {
        if (msg == null) return;
        if (!(msg instanceof Long)) {
            if (logger.isWarnEnabled()) {
                logger.warn("接收到的消息格式不正确，丢弃不处理: {}", msg);
            }
            return;
        }
        long sidNo = (Long) msg;
        IHub hub = module.getHub();
        // A null result skips the priority step and falls through to the warning branch below.
        IEntity entity = hub.read(sidNo, true);

        // 设置运营商返回消息处理的优先级
        if (entity != null)
            entity.prior((byte) 10);

        if (entity != null && entity instanceof Deliver) {
            Deliver deliver = (Deliver) entity;
            MopFilterObject object = new MopFilterObject(deliver);
            // The chain writes its outcome onto the wrapper; for example, DeliverRouterFilter
            // leaves success false with error code -12 when no route is found.
            chainExecute(object);
            if (object.isSuccess()) {//成功
                succ2Bus(object.getDeliver(), object.getModuleId());
                if (logger.isDebugEnabled()) {
                    logger.debug("上行处理成功：" + deliver);
                }
            } else {
                //直接丢弃
                deliver.setRespErrorCode(String.valueOf(object.getErrorCode()));
                dataGather.incrementAndGet(); //失败加一
                if (logger.isDebugEnabled()) {
                    logger.debug("上行处理失败：" + deliver);
                }
                //这里其实理论上是不应该出现Null的
                fail2Bus(object.getDeliver());
            }
        } else {
            if (logger.isWarnEnabled()) {
                logger.warn("接收到的消息不是Deliver类型的，不处理：{}", entity);
            }
        }
    }

    private void fail2Bus(Deliver deliver) {
        // Failed delivers are recorded through the save logger and then removed from the hub,
        // never saved back.
        saveLogger.save(deliver);
        module.getHub().discard(deliver);
    }

    private void succ2Bus(Deliver deliver, short proc) {
        boolean toClient = true;
        ClientVerifyBase verify = null;
        // With no verify service, or when it returns no verify record, the deliver is forwarded;
        // it is discarded only when a record exists and isMoToClient returns false.
        if (verifyService != null) {
            verify = verifyService.getVerify(deliver.getClientID());
            toClient = ClientVerifyServiceUtil.getInstance().isMoToClient(verify, deliver);
        }

        if (verify != null && !toClient) {
            if (logger.isInfoEnabled()) {
                logger.info("客户端:{}, ReturnLevel:{}, Deliver禁止返回：{}" ,
                        new Object[]{deliver.getClientID(), verify.getReturnLevel(), deliver.toString()});
            }
            module.getHub().discard(deliver);
        } else {
            CoreVisitor cv = new CoreVisitor();
            // Marks the PROCED phase and records the module id chosen by the routing filter before
            // saving the deliver to the hub.
            cv.setSetFlag(new int[]{DeliverPhase.PROCED.getPhaseCode()});
            cv.proc(proc);
            module.getHub().save(deliver, cv, 3, true);
            saveLogger.save(deliver);
        }
    }

    public void setModule(MoProcessModule module) {
        this.module = module;
    }

    public void setDataGather(MopDataGather dataGather) {
        this.dataGather = dataGather;
    }

    public void setSaveLogger(ISaveLogger saveLogger) {
        this.saveLogger = saveLogger;
    }
}
