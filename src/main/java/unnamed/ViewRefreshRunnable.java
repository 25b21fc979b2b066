/*
 * When run, it calls owner.refreshView with owner.refreshTarget as it is at run time, not as it
 * was at construction.
 */
package unnamed;

class ViewRefreshRunnable implements Runnable {

    final GameApiImpl owner;

    ViewRefreshRunnable(GameApiImpl owner)
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        owner.refreshView(owner.refreshTarget);
    }

}
