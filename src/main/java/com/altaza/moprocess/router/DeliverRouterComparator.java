/*
 * Orders delivery routes and tests one route against an inbound message. The instance compare sets
 * the order in which routes are tried. The static compare checks one route's gateway, operator and
 * province, long code and keyword, and returns 0 on a match or a negative failure code.
 */
package com.altaza.moprocess.router;

import java.util.Comparator;

public class DeliverRouterComparator implements Comparator<DeliverRouterEntity> {
	
	/**
	 * Results of the static compare: 0 means the route matches, and each negative value names the
	 * check that failed.
	 */
	public static final int COMPARE_SUCCESS = 0;
	public static final int COMPARE_FAIL_GWID = -1;
	public static final int COMPARE_FAIL_LONGCODE = -2;
	public static final int COMPARE_FAIL_KEYWORD = -3;
	public static final int COMPARE_FAIL_OPRORPRO = -4;
	
	@Override
	public int compare(DeliverRouterEntity o1, DeliverRouterEntity o2) {
		// 按企业通道的优先级
	    		
	    		long  l1 = 0;
	    		long  l2 = 0;
	    		// A long code that is empty or not a number keeps 0 here, so it counts as
	    		// non-negative.
	    		try{
	    			l1 = Long.parseLong(o1.getLongCode());
	    		}catch(Exception e){
	    			
	    		}
	    		try{
	    			l2 = Long.parseLong(o2.getLongCode());
	    		}catch(Exception e){
	    			
	    		}
	    		// Negative numeric long codes sort before all others, the more negative first:
	    		// "-2" against "10658" gives -2 < 10658 and returns -1. Two equal negatives fall
	    		// through to the length rules.
	    		if(l1<0||l2<0){//有一个是企业通道
	    			if(l1<l2) return -1;
					if(l1!=l2) return 1;
				}
				
				// 按1.长代码长度优先
				if(o1.getLongCode()==null)
					o1.setLongCode("");
				if(o2.getLongCode()==null)
					o2.setLongCode("");
				// A longer long code sorts first, for example "106581" before "10658".
				if(o1.getLongCode().length() > o2.getLongCode().length()){
					return -1;
				}	
				else if(o1.getLongCode().length() == o2.getLongCode().length()){
					
					// 按2.关键字的长度优先
					if(o1.getKeyWord()==null)
						o1.setKeyWord("");
					if(o2.getKeyWord()==null)
						o2.setKeyWord("");
					if(o1.getKeyWord().length() > o2.getKeyWord().length()){
						return -1;
					}	
					else if(o1.getKeyWord().length() == o2.getKeyWord().length()){
						
						// 按3.检查方式优先
						
						// With equal lengths, the higher sum of the two check flags sorts first:
						// both flags higher sorts first; for the 0/1 flags the routes use, one higher
						// and one lower is a tie.
						return (o2.getLcCheckFlag().intValue() + o2.getKwCheckFlag().intValue())
								- (o1.getLcCheckFlag().intValue() + o1.getKwCheckFlag().intValue());
						 
					}else{
						return 1;
					}
				
				}else{
					return 1;
				}
	    	
				
	}
	
	
	/**
	 * Checks run in the order gateway, operator and province, long code, keyword, and the first
	 * failure decides the code. lc must not be null, and kw must not be null where a route keyword
	 * is matched by prefix.
	 */
	public static int compare(DeliverRouterEntity dre, String lc, String kw, int oprId, int proId, int gwId) {

		//步骤1，基础配置路由通道，不一定要处理的消息通道
		if (dre.getGatewayID().intValue() != gwId) {
			return COMPARE_FAIL_OPRORPRO;
		} 

		// Passes when both operator and province equal the given ones, or when the route's
		// province is 0 or 1; a route with no province reads as 1.
		if(!((dre.getOperatorID().intValue() == oprId
				&& dre.getProvinceID().intValue() == proId) 
				||(dre.getProvinceID().intValue() == 0)
				|| dre.getProvinceID().intValue() == 1)
		) {
			return COMPARE_FAIL_OPRORPRO;
		} 
		
	
		if (dre.getLcCheckFlag().intValue() == 1) {
			if (dre.getLongCode().equalsIgnoreCase(lc)) {
				
				if (dre.getKwCheckFlag().intValue() == 1) {
					if (dre.getKeyWord().equalsIgnoreCase(kw)) {
						return COMPARE_SUCCESS;
					} else {
						return COMPARE_FAIL_KEYWORD;
					}
				} else {
					// Flag 0: an empty route keyword accepts any message; otherwise the message
					// must start with it, ignoring case. Route "td" accepts "TD123" but not "XTD".
					if (dre.getKeyWord().equalsIgnoreCase("")) {
						return COMPARE_SUCCESS;
					} else {
						if (kw.toUpperCase().startsWith(dre.getKeyWord().toUpperCase())) {
							return COMPARE_SUCCESS;
						} else {
							return COMPARE_FAIL_KEYWORD;
						}
					}
					
				}
				
			} else {
				return COMPARE_FAIL_LONGCODE;
			}
		} else {
			// Flag 0: the route long code must be a case-sensitive prefix, so "10658" accepts
			// "1065812". An empty route long code is a prefix of every lc.
			if(lc.startsWith(dre.getLongCode())) {
				if (dre.getKwCheckFlag().intValue() == 1) {
					if (dre.getKeyWord().equalsIgnoreCase(kw)) {
						return COMPARE_SUCCESS;
					} else {
						return COMPARE_FAIL_KEYWORD;
					}
				} else {
					if (dre.getKeyWord().equalsIgnoreCase("")) {
						return COMPARE_SUCCESS;
					} else {
						if (kw.toUpperCase().startsWith(dre.getKeyWord().toUpperCase())) {
							return COMPARE_SUCCESS;
						} else {
							return COMPARE_FAIL_KEYWORD;
						}
					}
				}
			} else if (dre.getLongCode().equalsIgnoreCase("")) { //长代码为空时匹配所有
				
				if (dre.getKwCheckFlag().intValue() == 1) {
					if (dre.getKeyWord().equalsIgnoreCase(kw)) {
						return COMPARE_SUCCESS;
					} else {
						return COMPARE_FAIL_KEYWORD;
					}
				} else {
					if (dre.getKeyWord().equalsIgnoreCase("")) {
						return COMPARE_SUCCESS;
					} else {
						if (kw.toUpperCase().startsWith(dre.getKeyWord().toUpperCase())) {
							return COMPARE_SUCCESS;
						} else {
							return COMPARE_FAIL_KEYWORD;
						}
					}
				}

			} else {
				return COMPARE_FAIL_LONGCODE;
			}
			
		}

	}

	
}
