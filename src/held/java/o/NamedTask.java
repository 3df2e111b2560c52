/*
 * Parent task that, when executed, stores its inherited value in the parent's store under the name
 * given at construction.
 */
package o;

import android.os.RemoteException;

final class NamedTask
  extends ParentBehavior.Task
{
  private final ParentBehavior parent;
  private final String name;
  
  NamedTask(ParentBehavior paramParentBehavior, String paramString)
  {
    paramParentBehavior.super();
    this.parent = paramParentBehavior;
    this.name = paramString;
  }
  
  @Override
  final void execute()
    throws RemoteException
  {
    this.parent.store.put(this.name, this.value);
  }
}
