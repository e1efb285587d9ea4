package unnamed;

/**
 * A message record of the left-screen news list module (a model class of the Realm news modules io.realm.LeNews*ModuleMediator). Only the
 * mediators name it; no field of it is read or written by the app's code.
 */
public class NewsMessage {
}
