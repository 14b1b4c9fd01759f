/*
 * Binder interface that passes a log entry, an app ID and a JSON string, to a service and returns
 * an int. Stub is the service-side base: it tags itself with the descriptor, unpacks incoming
 * transactions and calls sendLog. asInterface gives a client either the local Stub, when both
 * share a process, or a Proxy that packs the arguments into a Parcel and sends them across; Proxy
 * and Stub must write and read fields in the same order.
 */
package jp.co.gartalin.fsbyod.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 外部ライブラリ解析用AIDLインターフェイスファイル。
 */
public interface ISmartByodService extends IInterface {
	int sendLog( String appId, String jsonForLog) throws RemoteException;
	
	/**
	 * 外部ライブラリ解析用Stubクラスファイル。
	 */
	public static abstract class Stub extends Binder implements ISmartByodService {
		private static final String DESCRIPTOR = "jp.co.gartalin.fsbyod.aidl.ISmartByodService";
		static final int TRANSACTION_sendLog = (IBinder.FIRST_CALL_TRANSACTION + 0);
		
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}
		
		public static ISmartByodService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			// queryLocalInterface finds an object only in the same process, which lets calls skip
			// marshalling.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin != null && iin instanceof ISmartByodService) {
				return ((ISmartByodService) iin);
			}
			return new ISmartByodService.Stub.Proxy(obj);
		}
		
		@Override
		public IBinder asBinder() {
			return this;
		}
		
		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
				case INTERFACE_TRANSACTION: {
					reply.writeString(DESCRIPTOR);
					return true;
				}
				case TRANSACTION_sendLog: {
					// Rejects a parcel whose leading token does not match the descriptor, then
					// reads the two strings in the order Proxy wrote them.
					data.enforceInterface(DESCRIPTOR);
					String _arg0;
					_arg0 = data.readString();
					String _arg1;
					_arg1 = data.readString();
					int _result = this.sendLog(_arg0, _arg1);
					reply.writeNoException();
					reply.writeInt(_result);
					return true;
				}
			}
			return super.onTransact(code, data, reply, flags);
		}
		
		private static class Proxy implements ISmartByodService {
			private IBinder mRemote;
			
			Proxy(IBinder remote) {
				mRemote = remote;
			}
		    
			@Override
			public IBinder asBinder() {
				return mRemote;
			}
			
			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
			
			@Override
			public int sendLog( String appId, String jsonForLog) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(appId);
					_data.writeString(jsonForLog);
					mRemote.transact(Stub.TRANSACTION_sendLog, _data, _reply, 0);
					// Rethrows any exception the service wrote into the reply, before the int
					// result is read.
					_reply.readException();
					_result = _reply.readInt();
 				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}
	}
}
