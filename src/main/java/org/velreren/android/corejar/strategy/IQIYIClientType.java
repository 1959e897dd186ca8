/*
 * Maps each client or plugin kind to a fixed integer code and back, and maps some codes to
 * business name strings. getValue gives the code passed to the constructor. getClientType turns a
 * stored code back into a constant, and getClientName turns the same code into a name. Each lookup
 * falls back to a default for codes it does not list.
 */
package org.velreren.android.corejar.strategy;

public enum IQIYIClientType {
	/**基线*/
	BASELINE(0),
	/**奇秀插件，对应biz_qishow*/
	PLUGIN_QIXIU(1),
	/**泡泡插件,对应biz_paopao*/
	PLUGIN_PAOPAO(2),
	/**商城插件,对应biz_shangcheng*/
	PLUGIN_SHANGCHENG(3),
	/**奇秀客户端*/
	CLIENT_QIXIU(4),
	/**电影票*/
	PLUGIN_DIANYINGPIAO(5),
	/**头条客户端*/
	CLIENT_TOUTIAO(6),
	/**动漫插件*/
	PLUGIN_DONGMAN(7),
	/**动画屋客户端*/
	CLIENT_DONGHUAWU(8),
	PLUGIN_GAMELIVE(9),
	MI_PLUGIN(10),
	/**a71基线*/
	CLIENT_A71_TVGUO(11),
	PLUGIN_MOVIE_PARTY(12),
	GAMELIVE(13),
	ANIME(14),
	PAOPAO(15),
	/** 游戏中心插件 */
	PLUGIN_GAME_CENTER(16),
	/** 电影票 */
	MOVIE_TICKET_APP(17),
	/** 知识插件 */
	PLUGIN_QYKNOWLEDGE(18),
	/** 知识库宿主 */
	CLIENT_QYKNOWLEDGE(19),
	/** GPlay宿主 */
	CLIENT_GPLAY(20),
	/** PPS宿主 */
	CLIENT_PPS(21),
	CLIENT_GAMELIVE(22),
	/**商城*/
	CLIENT_MALL(23),
	/**奇漫*/
	CLIENT_COMICS(24),
	/**Character的客户端（非插件）*/
	CLIENT_CHARACTER(25),
	/**奈威体感 */
	CLIENT_NERVI(26),

	;
	/**
	 * Integer code of the constant, set once by the constructor; codes run from 0 to 26 with none
	 * repeated.
	 */
	private int value = 0;
	private IQIYIClientType(int value){
		this.value = value;
	}
	public int getValue(){
		return value;
	}
	/**
	 * Uses an explicit switch, so the mapping does not depend on declaration order; any code
	 * without a case, for example -1 or 27, falls to default and returns BASELINE, so the result
	 * is never null.
	 */
	public static IQIYIClientType getClientType(int value){
		IQIYIClientType clientType = null;
		switch (value) {
		case 0:
			clientType = BASELINE;
			break;
		case 1:
			clientType = PLUGIN_QIXIU;
			break;
		case 2:
			clientType = PLUGIN_PAOPAO;
			break;
		case 3:
			clientType = PLUGIN_SHANGCHENG;
			break;
		case 4:
			clientType = CLIENT_QIXIU;
			break;
		case 5:
			clientType = PLUGIN_DIANYINGPIAO;
			break;
		case 6:
			clientType = CLIENT_TOUTIAO;
			break;
		case 7:
			clientType = PLUGIN_DONGMAN;
			break;
		case 8:
			clientType = CLIENT_DONGHUAWU;
			break;
		case 9:
			clientType = PLUGIN_GAMELIVE;
			break;
		case 11:
			clientType = CLIENT_A71_TVGUO;
			break;
		case 12:
			clientType = PLUGIN_MOVIE_PARTY;
			break;
		case 13:
			clientType = GAMELIVE;
			break;
		case 14:
			clientType = ANIME;
			break;
		case 15:
			clientType = PAOPAO;
			break;
		case 16:
			clientType = IQIYIClientType.PLUGIN_GAME_CENTER;
			break;
		case 17:
			clientType = IQIYIClientType.MOVIE_TICKET_APP;
			break;
		case 18:
			clientType = IQIYIClientType.PLUGIN_QYKNOWLEDGE;
			break;
		case 19:
			clientType = IQIYIClientType.CLIENT_QYKNOWLEDGE;
			break;
		case 20:
			clientType = IQIYIClientType.CLIENT_GPLAY;
			break;
		case 21:
			clientType = IQIYIClientType.CLIENT_PPS;
			break;
		case 22:
			clientType = IQIYIClientType.CLIENT_GAMELIVE;
			break;
		case 23:
			clientType = IQIYIClientType.CLIENT_MALL;
			break;
		case 24:
			clientType = IQIYIClientType.CLIENT_COMICS;
			break;
		case 25:
			clientType = IQIYIClientType.CLIENT_CHARACTER;
			break;
		case 26:
			clientType = IQIYIClientType.CLIENT_NERVI;
			break;
		default:
			clientType = BASELINE;
			break;
		}
		return clientType;
	}
	
	/**
	 * Only codes 1 to 6, 8, 9 and 12 have a name; every other code, including 0, 7 and negatives,
	 * yields the string "0". Example: getClientName(8) returns "cartoon" and getClientName(13)
	 * returns "0".
	 */
	public static String getClientName(int value){
		String businessName = "0";
		switch (value) {
		case 1:
			businessName = "biz_qishow";
			break;
		case 2:
			businessName = "biz_paopao";
			break;
		case 3:
			businessName = "biz_shangcheng";
			break;
		case 4:
			businessName = "client_qishow";
			break;
		case 5:
			businessName = "biz_movie";
			break;
		case 6:
			businessName = "biz_news";
			break;
		case 8:
			businessName = "cartoon";
			break;
		case 9:
			businessName = "biz_gamelive";
			break;
		case 12:
			businessName = "biz_moivehall";
			break;
		case 0:
		default:
			businessName = "0";
			break;
		}
		return businessName;
	}
}
