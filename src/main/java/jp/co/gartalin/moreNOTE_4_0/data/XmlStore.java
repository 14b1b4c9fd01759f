package jp.co.gartalin.moreNOTE_4_0.data;

import com.thoughtworks.xstream.XStream;

import java.util.HashMap;
import java.util.Iterator;

/**
 * オブジェクトの直列化・逆直列化を行う受け皿となるクラス
 *
 */
public class XmlStore {
	/**
	 * XMLライブラリ XStream
	 */
	private XStream xstream;
	/**
	 * コンストラクタ
	 */
	public XmlStore() {
		this.xstream = new XStream();
		XStream.setupDefaultSecurity(this.xstream);
	}

	/**
	 * alias登録を行う。<br>
	 * @param name 使用するエイリアス
	 * @param type エイリアスを指定するオブジェクトのクラス
	 * @return 成功：true、失敗：false
	 */
	private final boolean aliasClass(String name, Class<?> type){
		try {
			if (this.xstream != null) {
				this.xstream.alias(name, type);
				this.xstream.allowTypes(new Class[] { type });
				Package typePackage = type.getPackage();
				if (typePackage != null) {
					this.xstream.allowTypesByWildcard(new String[] { typePackage.getName() + ".*" });
				}
				return true;
			}
		}
		catch (SerializationException se){}
		return false;
	}

	/**
	 * ドキュメント文字列からオブジェクトを取得する。<br>
	 * @param document ドキュメント文字列
	 * @return オブジェクト、失敗した場合はnull
	 */
	public Object deserialize(String document){
		try {
			if (this.xstream != null) {
				return this.xstream.fromXML(document);
			}
		}
		catch (SerializationException se){}
			return null;
	}

	/**
	 * alias登録を行う。<br>
	 * {@link #aliasClass(String, Class)}を呼び出す
	 * @return 成功：true、失敗：false
	 * @see #aliasClass(String, Class)
	 */
	public boolean registerAlias(String name, Class<?> type){
		try {
			return aliasClass(name, type);
		}
		catch (SerializationException se){}
		return false;
	}

	/**
	 * オブジェクトをドキュメント文字列に変換する。<br>
	 * @param data オブジェクト
	 * @return ドキュメント文字列
	 */
	public String serialize(Object data) {
		try {
			return (this.xstream == null) ? "" : this.xstream.toXML(data);
		}
		catch (SerializationException se){}
		return null;
	}

	/**
	 * alias登録を行う。<br>
	 * @param aliases エイリアスをキーとするクラスのハッシュマップ
	 * @return 成功：true、失敗または空の場合：false
	 * @see #aliasClass(String, Class)
	 */
	public boolean registerAliases(HashMap<String, Class<?>> aliases) {
		try {
			if (!aliases.isEmpty()) {
				Iterator<String> i = aliases.keySet().iterator();
				while (i.hasNext()) {
					String key = i.next();
					if (!aliasClass(key, aliases.get(key))) {
						return false;
					}
				}
			}
			else {
				return false;
			}
			return true;
		}
		catch (SerializationException se){}
		return false;
	}
}
