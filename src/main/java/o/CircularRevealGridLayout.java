package o;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class CircularRevealGridLayout extends Binder implements IInterface
{
    @Override
    public final boolean onTransact(int code, final Parcel data,
                                    final Parcel parcel, final int n) throws RemoteException {
        if (code > 16777215) {
            // Системные коды транзакций сначала отдаём базовому классу
            if (super.onTransact(code, data, parcel, n)) {
                return true;
            }
        }
        else {
            // Проверяем дескриптор интерфейса во входящих данных
            data.enforceInterface(this.getInterfaceDescriptor());
        }

        // Передаём транзакцию обработчику наследника
        return this.handleTransact(code, data, parcel, n);
    }

    // Переопределяется наследниками для обработки транзакций
    protected boolean handleTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
        throw null;
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }

}
