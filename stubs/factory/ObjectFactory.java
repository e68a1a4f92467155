// Stand-in for Firebase's ComponentFactory: create(container) makes the component.
package factory;

import component.ComponentContainer;

public interface ObjectFactory {
    Object create(ComponentContainer container);
}
